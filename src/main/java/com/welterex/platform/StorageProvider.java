/*
 * The agent's file storage, as the platform provides it: whole-file reads and writes by path, an
 * existence check, deletion and the default folder that paths are built from.
 */
package com.welterex.platform;

import java.io.IOException;

public interface StorageProvider {
    void deleteFile(String path);

    boolean exists(String path);

    String getDefaultStoragePath();

    byte[] readFile(String path) throws IOException;

    void writeFile(String path, byte[] data) throws IOException;
}
