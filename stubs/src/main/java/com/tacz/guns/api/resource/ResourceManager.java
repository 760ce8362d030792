// Stand-in for the gun mod's resource export registry: folders a mod ships to be loaded as packs.
package com.tacz.guns.api.resource;

import java.util.ArrayList;
import java.util.List;

public final class ResourceManager {
    /** One exported folder: resolved against the class's resources. */
    public record ExtraEntry(Class<?> modMainClass, String srcPath) {}

    public static final List<ExtraEntry> EXTRA_ENTRIES = new ArrayList<>();

    private ResourceManager() {}

    public static void registerExportResource(Class<?> modMainClass, String srcPath) {
        EXTRA_ENTRIES.add(new ExtraEntry(modMainClass, srcPath));
    }
}
