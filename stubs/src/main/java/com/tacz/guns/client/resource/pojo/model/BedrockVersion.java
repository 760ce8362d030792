// Stand-in for the gun mod's Bedrock format versions.
package com.tacz.guns.client.resource.pojo.model;

public enum BedrockVersion {
    LEGACY("1.10.0"), NEW("1.12.0");

    private final String version;

    BedrockVersion(String version) {
        this.version = version;
    }

    public static boolean isLegacyVersion(BedrockModelPOJO pojo) {
        return LEGACY.version.equals(pojo.getFormatVersion());
    }

    public static boolean isNewVersion(BedrockModelPOJO pojo) {
        return NEW.version.equals(pojo.getFormatVersion());
    }
}
