package com.welterex.platform;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;

import org.junit.Test;

public class DeviceInfoTest {

    @Test
    public void givesEmptyMapOffAndroid() throws Exception {
        // The test class path holds Android's classes; load DeviceInfo where they are absent, as on a
        // plain JVM.
        URL[] path = {
                DeviceInfo.class.getProtectionDomain().getCodeSource().getLocation(),
                org.slf4j.Logger.class.getProtectionDomain().getCodeSource().getLocation()};
        try (URLClassLoader jvm = new URLClassLoader(path, ClassLoader.getPlatformClassLoader())) {
            Class<?> info = jvm.loadClass(DeviceInfo.class.getName());
            assertEquals(false, info.getMethod("isAndroid").invoke(null));
            assertEquals(Collections.emptyMap(), info.getMethod("getConnectV4Extensions").invoke(null));
        }
    }
}
