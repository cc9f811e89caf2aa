package unnamed;

import com.zalnotec.androidx.videoplayer.MyApplication;

/**
 * This device as the cloud account knows it.
 */
public class AppInfo {

    public static final AppInfo instance = new AppInfo();

    /** The key the account lists this device under: its Android id. */
    public String getDeviceId() {
        return AppHelper.getDeviceId(MyApplication.getContext());
    }
}
