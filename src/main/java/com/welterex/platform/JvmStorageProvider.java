/*
 * Stores the agent's files on the local file system under a ".agent" directory in the user's home.
 * readFile refuses files over 4 MB and reads the whole file into one array. writeFile creates
 * missing parent directories, writes to a sibling ".tmp" file with owner-only permissions, syncs
 * it and renames it over the target. deleteFile hands off to StorageFileHelper and passes its
 * exceptions on unchecked.
 */
package com.welterex.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import unnamed.StorageFileHelper;

/**
 * Desktop JVM StorageProvider implementation using java.io.File.
 * Default base path is ~/.agent/.
 */
public class JvmStorageProvider implements StorageProvider {

    private static final Logger log = LoggerFactory.getLogger(JvmStorageProvider.class);
    private static final long MAX_FILE_BYTES = 4 * 1024 * 1024; // 4 MB
    private static final String DEFAULT_DIR_NAME = ".agent";

    @Override
    public void deleteFile(String path) {
        try {
            // Any exception from StorageFileHelper, checked or not, leaves through sneakyThrow,
            // although deleteFile declares none.
            StorageFileHelper.deleteFile(this, path);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    @Override
    public String getDefaultStoragePath() {
        String userHome = System.getProperty("user.home");
        if (userHome == null || userHome.isEmpty()) {
            // Without user.home the path is relative to the working directory, e.g. "./.agent/"
            // with "/" separators; with "/home/u" it is "/home/u/.agent/". The trailing separator
            // lets callers append file names directly.
            userHome = ".";
        }
        File dir = new File(userHome, DEFAULT_DIR_NAME);
        return dir.getPath() + File.separator;
    }

    @Override
    public byte[] readFile(String path) throws IOException {
        File file = new File(path);
        long fileLength = file.length();
        // The check runs before the array is allocated, so the int cast below cannot overflow. A
        // missing file reports length 0 and then fails when the stream opens.
        if (fileLength > MAX_FILE_BYTES) {
            throw new IOException("Storage file too large: " + fileLength + " bytes (" + path + ")");
        }
        int length = (int) fileLength;
        byte[] data = new byte[length];
        try (FileInputStream fis = new FileInputStream(file)) {
            int totalRead = 0;
            while (totalRead < length) {
                int bytesRead = fis.read(data, totalRead, length - totalRead);
                // If the file shrinks during the read, the loop stops at end of stream and the
                // rest of the array stays zero.
                if (bytesRead < 0) {
                    break;
                }
                totalRead += bytesRead;
            }
        }
        return data;
    }

    @Override
    public void writeFile(String path, byte[] data) throws IOException {
        File file = new File(path);
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
            log.info("Created directories: {}", parentDir);
        }

        // Atomic write: write to temp file, then rename
        File tempFile = new File(path + ".tmp");
        try {
            // A .tmp file left over from an earlier failed write is reused rather than causing an
            // error.
            if (!tempFile.exists() && !tempFile.createNewFile()) {
                throw new IOException("Cannot create temporary storage file " + tempFile);
            }
            // Restrict permissions before writing data
            if (!tempFile.setReadable(false, false)
                    || !tempFile.setWritable(false, false)
                    || !tempFile.setExecutable(false, false)
                    || !tempFile.setReadable(true, true)
                    || !tempFile.setWritable(true, true)) {
                throw new IOException("Cannot restrict storage file permissions: " + tempFile);
            }
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(data);
                // Flushes the bytes to the device before the rename, so the rename happens only
                // after the content is synced.
                fos.getFD().sync();
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("Failed to atomically rename temp file to " + path);
            }
        } catch (IOException e) {
            // Best-effort cleanup
            if (tempFile.exists()) {
                tempFile.delete();
            }
            throw e;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
