// Stand-in for the gun mod's common assets manager (its Gson, with a ResourceLocation adapter).
package com.tacz.guns.resource;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import net.minecraft.resources.ResourceLocation;

public class CommonAssetsManager {
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(ResourceLocation.class, new TypeAdapter<ResourceLocation>() {
        @Override
        public void write(JsonWriter out, ResourceLocation value) throws IOException {
            out.value(value.toString());
        }

        @Override
        public ResourceLocation read(JsonReader in) throws IOException {
            return new ResourceLocation(in.nextString());
        }
    }).create();
}
