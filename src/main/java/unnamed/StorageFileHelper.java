/*
 * Deletes an agent storage file: the provider says whether the file exists, and a file that exists
 * but cannot be removed is reported as an IOException.
 */
package unnamed;

import com.welterex.platform.StorageProvider;

import java.io.File;
import java.io.IOException;

public final class StorageFileHelper {
    private StorageFileHelper() {
    }

    public static void deleteFile(StorageProvider provider, String path) throws IOException {
        if (provider.exists(path) && !new File(path).delete()) {
            throw new IOException("Cannot delete storage file " + path);
        }
    }
}
