/*
 * Checks JvmStorageProvider in a temporary folder. A write creates the missing parent directory,
 * the bytes read back the same, and no file with .tmp added to its name is left behind. delete
 * removes the file. Reading a file one byte over 4 MiB throws IOException even though exists
 * reports it.
 */
package com.welterex.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JvmStorageProviderTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so files do not
     * leak between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final StorageProvider storage = new JvmStorageProvider();

    @Test
    public void writesAtomicallyReadsBackAndDeletes() throws IOException {
        // The state directory does not exist yet, so writeFile must create it.
        String path = new File(dir.getRoot(), "state/agent.dat").getPath();
        byte[] data = "agent state".getBytes(StandardCharsets.UTF_8);
        storage.writeFile(path, data);
        assertArrayEquals(data, storage.readFile(path));
        // The path with .tmp added must be gone once writeFile returns.
        assertFalse(new File(path + ".tmp").exists());

        storage.deleteFile(path);
        assertFalse(storage.exists(path));
    }

    @Test
    public void refusesFileOverFourMegabytes() throws IOException {
        File big = dir.newFile("big.dat");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // This is one byte over 4 × 1024 × 1024 = 4194304, the smallest size that must be
            // refused. setLength makes the file that large without writing any content.
            file.setLength(4 * 1024 * 1024 + 1);
        }
        assertTrue(storage.exists(big.getPath()));
        assertThrows(IOException.class, () -> storage.readFile(big.getPath()));
    }
}
