// Stand-in for the gun mod's Bedrock model part: name, extra offset and rotation.
package com.tacz.guns.client.model.bedrock;

import org.joml.Quaternionf;

public class BedrockPart {
    public final String name;
    public float offsetX;
    public float offsetY;
    public float offsetZ;
    public final Quaternionf additionalQuaternion = new Quaternionf();

    public BedrockPart(String name) {
        this.name = name;
    }
}
