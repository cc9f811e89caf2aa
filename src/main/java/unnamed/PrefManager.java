/*
 * Static access to the flags of the default preferences file, the one PlayerPreferenceStore opens
 * as defaultPrefs and empties in clearDefaultPrefs.
 */
package unnamed;

import com.zalnotec.androidx.videoplayer.MyApplication;

public class PrefManager {

    public static boolean getBooleanValue(String key) {
        return MyApplication.getInstance().getPrefManager().defaultPrefs.getBoolean(key, false);
    }
}
