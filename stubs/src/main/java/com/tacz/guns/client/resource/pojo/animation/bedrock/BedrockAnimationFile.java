// Stand-in for the gun mod's Bedrock animation file.
package com.tacz.guns.client.resource.pojo.animation.bedrock;

import java.util.LinkedHashMap;

import com.google.gson.annotations.SerializedName;

public class BedrockAnimationFile {
    @SerializedName("animations")
    private LinkedHashMap<String, BedrockAnimation> animations;

    public LinkedHashMap<String, BedrockAnimation> getAnimations() {
        return animations;
    }

    /**
     * Empty here, while the gun mod's class holds the keyframes.
     */
    public static class BedrockAnimation {}
}
