/*
 * Gathers the Android OS release, manufacturer, model and CPU architecture into an ordered,
 * unmodifiable map, built on the first request and reused for the rest of the process. The Build
 * fields are read by reflection by class and field name, so the code refers to no Android type
 * directly. On a JVM where isAndroid is false the map is empty. Any read that fails or yields
 * blank text just leaves its key out.
 */
package com.welterex.platform;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static device descriptors collected once per process for the v4 connect extensions.
 */
public final class DeviceInfo {
    private static final Logger log = LoggerFactory.getLogger(DeviceInfo.class);

    /** Lazily collected on first request. */
    private static volatile Map<String, String> cachedExtensions;

    private DeviceInfo() {
        // Static utility — no instances.
    }

    /**
     * Collects static device descriptors. Returns an empty map on non-Android JVMs.
     *
     * <p>Keys: {@code os_version}, {@code vendor}, {@code model}, {@code arch}. Empty / null
     * values are omitted.
     */
    private static Map<String, String> collect() {
        if (!isAndroid()) {
            return Collections.emptyMap();
        }

        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        // LinkedHashMap keeps keys in insertion order: os_version, vendor, model, arch.
        putIfPresent(result, "os_version", readStaticField("android.os.Build$VERSION", "RELEASE"));
        putIfPresent(result, "vendor", readStaticField("android.os.Build", "MANUFACTURER"));
        putIfPresent(result, "model", readStaticField("android.os.Build", "MODEL"));
        // Architecture comes from the JVM system property rather than reflection, defaulting to an
        // empty string that putIfPresent drops.
        putIfPresent(result, "arch", System.getProperty("os.arch", ""));

        return Collections.unmodifiableMap(result);
    }

    /**
     * Returns the cached device extension map. The first call collects values; subsequent
     * calls return the cached immutable map.
     */
    public static Map<String, String> getConnectV4Extensions() {
        Map<String, String> snapshot = cachedExtensions;
        if (snapshot == null) {
            snapshot = collect();
            cachedExtensions = snapshot;
        }
        return snapshot;
    }

    /** Whether the running JVM is Android Dalvik/ART. */
    public static boolean isAndroid() {
        // Checks run from cheapest to costliest: vendor text, then VM name, then loading
        // android.os.Build. Any match returns true at once.
        if (System.getProperty("java.vendor", "").toLowerCase().contains("android")) {
            return true;
        }
        String vmName = System.getProperty("java.vm.name", "").toLowerCase();
        if (vmName.contains("dalvik") || vmName.contains("art")) {
            return true;
        }
        try {
            Class.forName("android.os.Build");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    private static void putIfPresent(Map<String, String> target, String key, String value) {
        // Trims before storing, so " Pixel " is kept as "Pixel" and a value of only spaces adds no
        // key.
        String stripped = value == null ? "" : value.trim();
        if (!stripped.isEmpty()) {
            target.put(key, stripped);
        }
    }

    private static String readStaticField(String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getField(fieldName);
            Object value = field.get(null);
            return value == null ? "" : value.toString();
        } catch (Throwable t) {
            log.trace("DeviceInfo: failed to read {}.{}: {}", className, fieldName, t.toString());
            return "";
        }
    }
}
