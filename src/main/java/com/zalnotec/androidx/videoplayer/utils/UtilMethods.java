/*
 * Static helpers shared by the app's screens and its database layer: logging, window set-up,
 * server address clean-up and settings that follow from the remote configuration.
 */
package com.zalnotec.androidx.videoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.WindowManager;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.CategoryListActivity;
import com.zalnotec.androidx.videoplayer.activities.DashBoardActivity;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.activities.SettingListActivity;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import java.util.Map;
import java.util.Locale;
import java.util.HashMap;
import java.util.Date;
import java.text.SimpleDateFormat;
import java.text.ParseException;
import android.os.Build;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;


import standin.PremiumBilling;

public class UtilMethods {

    /** Writes a debug line to the log under the given tag. */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The app's screens keep the display on while they are shown.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The VPN entry needs a VPN server in the configuration.
     */
    public static boolean isVpnEnabled(RemoteConfigModel config) {
        return config != null && (!isEmpty(config.getVpn_url()) || !isEmpty(config.getVpn_gate_url()));
    }

    /**
     * A server address as typed, without surrounding blanks.
     */
    public static String trimurl(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * A typed address made usable: blanks removed and http:// added when no scheme is given.
     */
    public static String sanitizeUrl(String url) {
        String trimmed = trimurl(url);
        if (trimmed.isEmpty() || trimmed.contains("://")) return trimmed;
        return "http://" + trimmed;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Keeps a diagnostic value under its key. */
    public static void saveValue(String key, String value) {
        MyApplication.getContext().getSharedPreferences("diagnostics", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The calendar day of a moment, to compare two moments by day. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** Re-formats a date from one pattern to another; null when it does not parse. */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** A rate in bytes per second as "12.3 KB/s" (bits: "98.4 Kb/s"). */
    public static String formatSpeed(double bytesPerSecond, boolean bits) {
        double value = bits ? bytesPerSecond * 8 : bytesPerSecond;
        String unit = bits ? "b/s" : "B/s";
        String[] prefixes = {"", "K", "M", "G"};
        int i = 0;
        while (value >= 1024 && i < prefixes.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f %s%s", value, prefixes[i], unit);
    }

    public static String formatSpeedText(String download, String upload) {
        return "↓ " + download + "  ↑ " + upload;
    }

    /** Model and system of the device, as the ad requests name it. */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static boolean isRemoteConfigValid(RemoteConfigModel config) {
        return config != null;
    }

    public static boolean isReportEnabled(RemoteConfigModel config) {
        return config != null && "true".equalsIgnoreCase(config.getChannel_reporting());
    }

    public static boolean hasSettingsAccess(RemoteConfigModel config) {
        return config == null || config.isShowSettings();
    }

    /** Hidden settings open behind the parental PIN when one is set. */
    public static boolean isSettingsPinRequired(RemoteConfigModel config) {
        return MyApplication.getInstance().getPrefManager().getParentalControlPassword() != null;
    }

    public static boolean isCastAllowed(RemoteConfigModel config) {
        return config != null && config.isIs_cast_on();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The current channel queries of the database (the only ones it has). */
    public static boolean isNewDbQueryEnabled() {
        return true;
    }

    /** Channel lists are read by the connection's uid (the only key the database has). */
    public static boolean isUidBased() {
        return true;
    }


    /** Writes a debug line to the log under the given tag. */
    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** A moment in epoch milliseconds as text in the given pattern, in the device's time zone. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The address with the parameters appended as its query, in the map's order. */
    public static String buildUrl(String url, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Opens the category list of a stream type ("live", "movie", "series" or "24_7") of the connection.
     * Films and series whose last update date is not today are fetched first, when the dashboard
     * allows it; the fetch screen then opens the list.
     */
    public static void openStreamList(DashBoardActivity activity, ConnectionInfoModel connection, String streamType) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        intent.putExtra("media_type", streamType);
        String today = String.valueOf(DateFormat.format("dd-MMM-yyyy", System.currentTimeMillis()));
        String updated = streamType.equalsIgnoreCase("movie") ? MyApplication.getInstance().getPrefManager().getLastMoviesUpdateDate()
                : streamType.equalsIgnoreCase("series") ? MyApplication.getInstance().getPrefManager().getLastShowsUpdateDate() : today;
        if (!updated.equals(today) && activity.shouldFetchData) {
            intent = new Intent(activity, FetchDataActivity.class).putExtra("connectionInfoModel", connection).putExtra("fromMain", true)
                    .putExtra("isjumptodashboard", true).putExtra("media_type", streamType).putExtra("next_screen", intent);
        }
        activity.startActivity(intent);
    }

    /** Opens the settings list of the connection. */
    public static void openSettingsScreen(RemoteConfigModel config, Activity activity, ConnectionInfoModel connection) {
        Intent intent = new Intent(activity, SettingListActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        activity.startActivity(intent);
    }

    /** Catch-up is offered when the configuration allows it. */
    public static boolean isCatchUpEnabled(RemoteConfigModel config) {
        return config != null && config.isCloudcatchup();
    }

    /**
     * In the Xtream and M3U app modes a playlist is the whole account, so the dashboards offer
     * logout; in the other modes they offer switching the account or profile.
     */
    public static boolean isXstreamOrM3u(RemoteConfigModel config) {
        String mode = config == null ? null : config.getApp_mode();
        return "xstream".equalsIgnoreCase(mode) || "m3u".equalsIgnoreCase(mode);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Stores the answer to the bandwidth SDK's consent prompt (the privacy consent setting). */
    public static void setMassiveConsent(Context context, boolean consent) {
        MyApplication.getInstance().getPrefManager().setPrivacyConsent(consent);
    }

    /** Ends the cloud account's session of this run (its access token), then runs then if given. */
    public static void clearSession(Context context, Runnable then) {
        unnamed.Session.setAccessToken(null);
        if (then != null) {
            then.run();
        }
    }

    /** In the Xtream app mode the playlists' servers answer the player API (player_api.php). */
    public static boolean isPlayerApiSupported(RemoteConfigModel config) {
        return config != null && "xstream".equalsIgnoreCase(config.getApp_mode());
    }

    /** The "remove ads" upgrade is offered while ads are on and the upgrade is not paid. */
    public static boolean isShowRemoveAds() {
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        return config != null && config.isShowAds() && !PremiumBilling.isPremiumPurchased();
    }

    /** The key the ad SDK's player knows the app by: its package name. */
    public static String getPlayerKey(Context context) {
        return context.getPackageName();
    }

    /** This build is the full app, not the lite one (which leaves out P2P streaming). */
    public static boolean isLiteVersion() {
        return false;
    }

    /** The general settings tile shows once the configuration is loaded. */
    public static boolean isGeneralSettingsEnabled(RemoteConfigModel config) {
        return config != null;
    }

    /** The app carries the bandwidth SDK, so its consent can always be given or withdrawn. */
    public static boolean isPrivacyConsentRequired(Context context) {
        return true;
    }
}
