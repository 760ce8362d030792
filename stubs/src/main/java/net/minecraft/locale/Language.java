// Stand-in for Minecraft's language table, filled from the lang/en_us.json files on resource reload.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Map<String, String> TABLE = new HashMap<>();

    public static String get(String key) {
        return TABLE.getOrDefault(key, key);
    }

    public static void putAll(Map<String, String> entries) {
        TABLE.putAll(entries);
    }
}
