// Stand-in for the gun mod's JSON data manager: on reload it reads <dir>/**.json from every pack
// with Gson into objects keyed by id (namespace:path without the folder and extension).
package com.tacz.guns.resource.manager;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonDataManager<T> extends SimplePreparableReloadListener<Map<ResourceLocation, T>> {
    private static final Logger LOGGER = LoggerFactory.getLogger("JsonDataManager");
    private final Class<T> dataClass;
    private final Gson gson;
    private final FileToIdConverter converter;
    private final String marker;
    private Map<ResourceLocation, T> data = new HashMap<>();

    public JsonDataManager(Class<T> dataClass, Gson gson, String directory, String marker) {
        this.dataClass = dataClass;
        this.gson = gson;
        this.converter = FileToIdConverter.m_245306_(directory);
        this.marker = marker;
    }

    @Override
    protected Map<ResourceLocation, T> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, T> read = new HashMap<>();
        readJson(manager, converter, id -> true, marker).forEach((id, json) -> {
            try {
                T value = gson.fromJson(json, dataClass);
                if (value != null) read.put(id, value);
            } catch (JsonParseException ex) {
                LOGGER.warn("[{}] Failed to read {}: {}", marker, id, ex.getMessage());
            }
        });
        return read;
    }

    /** The JSON of every file the converter lists whose id passes the filter, by id. */
    static Map<ResourceLocation, JsonElement> readJson(ResourceManager manager, FileToIdConverter converter, Predicate<ResourceLocation> filter, String marker) {
        Map<ResourceLocation, JsonElement> read = new HashMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : converter.m_246568_(manager).entrySet()) {
            ResourceLocation id = converter.m_245273_(e.getKey());
            if (!filter.test(id)) continue;
            try (Reader reader = e.getValue().m_215508_()) {
                read.put(id, JsonParser.parseReader(reader));
            } catch (IOException | JsonParseException ex) {
                LOGGER.warn("[{}] Failed to read {}: {}", marker, e.getKey(), ex.getMessage());
            }
        }
        return read;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, T> prepared, ResourceManager manager, ProfilerFiller profiler) {
        data = prepared;
    }

    public T getData(ResourceLocation id) {
        return data.get(id);
    }

    public Map<ResourceLocation, T> getAllData() {
        return data;
    }
}
