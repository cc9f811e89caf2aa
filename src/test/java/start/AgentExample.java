/*
 * README example of the agent platform providers (com.welterex): files written, read back and
 * deleted through JvmStorageProvider under a temporary folder, and the agent's start arguments
 * built and validated. Not a test: surefire runs it only when named, -Dtest=AgentExample.
 */
package start;

import com.welterex.core.AgentInitArgs;
import com.welterex.platform.JvmNetworkProvider;
import com.welterex.platform.JvmStorageProvider;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AgentExample {

    @Test
    public void run() throws Exception {
        JvmStorageProvider storage = new JvmStorageProvider();
        String path = Files.createTempDirectory("agent").resolve("state/params.json").toString();
        storage.writeFile(path, "{\"runs\":1}".getBytes(StandardCharsets.UTF_8));
        System.out.println("written " + path + ": exists " + storage.exists(path));
        System.out.println("read back: " + new String(storage.readFile(path), StandardCharsets.UTF_8));
        storage.deleteFile(path);
        System.out.println("deleted: exists " + storage.exists(path) + ", the folder holds " + new File(path).getParentFile().list().length + " files");

        AgentInitArgs args = new AgentInitArgs.Builder()
                .partnerID("partner-0123456789-0123456789-0123456789")
                .logLevel(null)
                .rwParamPath(storage.getDefaultStoragePath())
                .storageProvider(storage)
                .networkProvider(new JvmNetworkProvider())
                .build();
        args.validate();
        System.out.println("start arguments: partner " + args.getPartnerID() + " (" + args.getPartnerID().length()
                + " characters), log level " + args.getLogLevel() + ", path " + args.getRwParamPath());
        try {
            new AgentInitArgs.Builder().androidApiVersion(-1).build().validate();
        } catch (IllegalArgumentException refused) {
            System.out.println("API level -1 refused: " + refused.getMessage());
        }
    }
}
