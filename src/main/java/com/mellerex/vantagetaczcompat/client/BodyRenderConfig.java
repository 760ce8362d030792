/*
 * Holds mutable static offsets and a yaw limit that FirstPersonBodyRenderer reads each frame to
 * position the drawn body model.
 */
package com.mellerex.vantagetaczcompat.client;

/**
 * 身体渲染配置
 * <p>
 * 此类用于存储第一人称身体渲染的配置参数
 */
public class BodyRenderConfig {
    // 身体位置偏移
    public static float BODY_Y_OFFSET = 0f;
    public static float BODY_Z_OFFSET = 0.4f;
    public static float BODY_X_OFFSET = 0f;

    // 潜行时的Y轴偏移
    public static float CROUCH_Y_OFFSET = -0.2f;

    // 身体朝向与视角朝向的最大偏差
    public static float BODY_MAX_DIFF = 10.0f;
}
