/*
 * Where recordings are stored: the app's external files folder, or the USB drive the user picked.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.widget.Toast;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;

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

    /** Opens a mail to the report address with the channel's name and stream id. */
    public void reportChannel(LiveChannelModel channel, ConnectionInfoModel connection, Context context) {
        sendReport(context, connection, "Channel: " + channel.getName() + " (" + channel.getStream_id() + ")");
    }

    /** Opens a mail to the remote configuration's report address about the connection. */
    public void sendReport(Context context, ConnectionInfoModel connection, String text) {
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        String to = config == null ? null : config.getReport_issue_to_email();
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)))
                .putExtra(Intent.EXTRA_SUBJECT, "Report")
                .putExtra(Intent.EXTRA_TEXT, text + (connection == null ? "" : "\nPlaylist: " + connection.getFriendly_name()));
        try {
            context.startActivity(mail);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }
}
