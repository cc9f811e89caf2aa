/*
 * Helpers the app's screens share: stream addresses, the time format, the device kind, handing a
 * stream to a player, favourites and the rewarded-unlock gate.
 */
package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.VideoPlayerActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;
import com.zalnotec.androidx.videoplayer.models.PlayerModel;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppHelper {

    /**
     * The address of a stream: an M3U entry keeps its own link (the m3u8 one for "m3u8" when it
     * has one); an Xtream stream is domain/type/username/password/id.ext.
     */
    public static String buildStreamUrl(Context context, ConnectionInfoModel connection, String type, String streamId,
                                        String extension, String linkTS, String linkM3u8) {
        if ("m3u8".equals(extension) && linkM3u8 != null && !linkM3u8.isEmpty()) return linkM3u8;
        if (linkTS != null && !linkTS.isEmpty()) return linkTS;
        if (connection == null || connection.getDomain_url() == null) return null;
        return connection.getDomain_url() + "/" + type + "/" + connection.getUsername() + "/" + connection.getPassword()
                + "/" + streamId + "." + extension;
    }

    /** Guide times in the format chosen in the settings ("HH:mm" unless set). */
    public static SimpleDateFormat createTimeFormat(Context context) {
        String format = MyApplication.getInstance().getPrefManager().getTimeFormat();
        return new SimpleDateFormat(format == null || format.isEmpty() ? RequestNames.DEFAULT_TIME_FORMAT : format, Locale.getDefault());
    }

    /** A TV, where the D-pad drives the lists. */
    public static boolean isTvDevice(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Plays an address in the app's own player for the default player, else hands it to the
     * installed player app of that package.
     */
    public static void launchPlayer(Context context, String player, String url) {
        if (player == null || RequestNames.DEFAULT_PLAYER.equals(player)) {
            PlayerModel model = new PlayerModel();
            model.setMedia_url(url);
            model.setWhat(RequestNames.DEFAULT_PLAYER);
            context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("player_model", model));
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(player));
        } catch (ActivityNotFoundException e) {
            launchPlayer(context, RequestNames.DEFAULT_PLAYER, url);
        }
    }

    /** Hands a channel's live address to the connected cast app. */
    public static void castChannel(Context context, ConnectionInfoModel connection, LiveChannelModel channel) {
        String url = buildStreamUrl(context, connection, "live", channel.getStream_id(), "m3u8", channel.getLinkTS(), channel.getLinkM3u8());
        launchPlayer(context, null, url);
    }

    /** "add" marks the channel as a favourite of the connection's active profile, else removes it. */
    public static void updateFavourite(String action, LiveChannelModel channel, Context context) {
        boolean add = "add".equals(action);
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                AppDatabase.getInstance(context).setFavouriteLive(channel.getConnection_id(), channel.getStream_id(), add);
                return null;
            }
        }.execute();
    }

    /** Whether the rewarded unlock gate offers its ad; the app shows no rewarded ads. */
    public static boolean isRewardedAvailable(Object gate) {
        return false;
    }

    public static void showRewardedDialog(Activity activity, String header, String text, Object gate) {
        new AlertDialog.Builder(activity).setTitle(header).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
