// Stand-in for the gun mod's lazy JSON data manager: on reload it keeps the JSON of the files whose
// id passes the filter; each is parsed with Gson on first lookup.
package com.tacz.guns.resource.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class LazyJsonDataManager<T> extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private final Class<T> dataClass;
    private final Gson gson;
    private final FileToIdConverter converter;
    private final String marker;
    private final Predicate<ResourceLocation> filter;
    private Map<ResourceLocation, JsonElement> json = new HashMap<>();
    private final Map<ResourceLocation, T> parsed = new HashMap<>();

    public LazyJsonDataManager(Class<T> dataClass, Gson gson, String directory, String marker, Predicate<ResourceLocation> filter) {
        this(dataClass, gson, FileToIdConverter.m_245306_(directory), marker, filter);
    }

    public LazyJsonDataManager(Class<T> dataClass, Gson gson, FileToIdConverter converter, String marker, Predicate<ResourceLocation> filter) {
        this.dataClass = dataClass;
        this.gson = gson;
        this.converter = converter;
        this.marker = marker;
        this.filter = filter;
    }

    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        return JsonDataManager.readJson(manager, converter, filter, marker);
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> prepared, ResourceManager manager, ProfilerFiller profiler) {
        json = prepared;
        parsed.clear();
    }

    public T getData(ResourceLocation id) {
        JsonElement element = json.get(id);
        if (element == null) return null;
        return parsed.computeIfAbsent(id, k -> gson.fromJson(element, dataClass));
    }
}
