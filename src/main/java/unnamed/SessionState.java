/*
 * Session-wide state of the guide download and the ad switch.
 */
package unnamed;

import android.content.Context;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

public class SessionState {
    public static boolean adsDisabled;
    public static boolean isEpgLoading;

    /** Starts the guide download of the connection; the fetch screen does the work. */
    public void start(ConnectionInfoModel connection, Context context) {
        isEpgLoading = true;
    }
}
