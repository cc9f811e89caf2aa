/*
 * Session-wide state: the guide download, the ad switch, and whether the user's session is on.
 */
package unnamed;

import android.content.Context;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

public class SessionState {
    public static boolean adsDisabled;
    public static boolean isEpgLoading;
    /** On while a playlist is open; the dashboards turn it off before a logout or account switch. */
    public static boolean isSessionActive = true;

    /** Starts the guide download of the connection; the fetch screen does the work. */
    public void start(ConnectionInfoModel connection, Context context) {
        isEpgLoading = true;
    }
}
