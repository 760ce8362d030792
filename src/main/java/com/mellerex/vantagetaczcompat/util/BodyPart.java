package com.mellerex.vantagetaczcompat.util;

/**
 * Body parts resolved from hit locations.
 */
public enum BodyPart {
    HEAD,
    ABDOMEN,
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG,
    /**
     * Returned when a point falls in no region, so callers never get null.
     */
    NONE
}
