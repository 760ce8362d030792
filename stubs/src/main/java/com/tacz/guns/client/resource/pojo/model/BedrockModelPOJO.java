// Stand-in for the gun mod's Bedrock geometry file (legacy "geometry.model" or new
// "minecraft:geometry").
package com.tacz.guns.client.resource.pojo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BedrockModelPOJO {
    @SerializedName("format_version")
    private String formatVersion;
    @SerializedName("geometry.model")
    private GeometryPOJO geometryModelLegacy;
    @SerializedName("minecraft:geometry")
    private List<GeometryPOJO> geometryModelNew;

    public String getFormatVersion() {
        return formatVersion;
    }

    public GeometryPOJO getGeometryModelLegacy() {
        return geometryModelLegacy;
    }

    public GeometryPOJO getGeometryModelNew() {
        return geometryModelNew == null || geometryModelNew.isEmpty() ? null : geometryModelNew.get(0);
    }

    public static class GeometryPOJO {
        @SerializedName("bones")
        private List<BonePOJO> bones;

        public List<BonePOJO> getBones() {
            return bones == null ? List.of() : bones;
        }
    }

    /**
     * Reads only a bone's name, while the gun mod's bone also holds pivot, rotation, parent and
     * cubes.
     */
    public static class BonePOJO {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
