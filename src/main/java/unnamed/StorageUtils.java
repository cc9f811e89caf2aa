/*
 * Where recordings are stored: the app's external files folder, or the USB drive the user picked.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.zalnotec.androidx.videoplayer.MyApplication;

import java.io.File;

public class StorageUtils {

    public static boolean isUsbPathSelected() {
        return MyApplication.getInstance().getPrefManager().isUsbOtgSelectedPath();
    }

    /**
     * The picked USB folder when one is stored, else the app's external files folder.
     */
    public static String getStoragePath(Context context) {
        String uri = MyApplication.getInstance().getPrefManager().getExternalStorageUri();
        if (isUsbPathSelected() && uri != null && !uri.isEmpty()) {
            return Uri.parse(uri).getPath();
        }
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }
}
