package com.zalnotec.androidx.videoplayer.activities;

import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;

import org.json.JSONObject;

// The data download screen: issue 6 fills it.
public class FetchDataActivity extends BaseActivity {

    /**
     * A connection offers live TV unless its code-login data names no live server.
     */
    public static boolean isLive(ConnectionInfoModel connection) {
        String data = connection.getCodelogindata();
        if (data == null || data.isEmpty()) return true;
        try {
            JSONObject serverInfo = new JSONObject(data).optJSONObject("serverInfo");
            return serverInfo != null && serverInfo.has("livetv");
        } catch (Exception e) {
            return true;
        }
    }

    /** A code login: its servers come from the code-login data, not from the domain. */
    public static boolean isCodeMode(ConnectionInfoModel connection) {
        return connection.getCodelogindata() != null && !connection.getCodelogindata().isEmpty();
    }

    /** The account name on the server (the same for live TV and films). */
    public static String getUsername(boolean forMovies, ConnectionInfoModel connection) {
        return connection.getUsername();
    }

    public static String getPassword(boolean forMovies, ConnectionInfoModel connection) {
        return connection.getPassword();
    }

    /** The player_api address: on the code login's live server, else on the domain. */
    public static String getApiUrl(boolean forMovies, ConnectionInfoModel connection) {
        String base = connection.getDomain_url();
        if (isCodeMode(connection)) {
            ModelServerinfo info = new Gson().fromJson(connection.getCodelogindata(), ModelServerinfo.class);
            if (info != null && info.getServerInfo() != null && info.getServerInfo().getLivetv() != null) {
                base = info.getServerInfo().getLivetv().getUrl();
            }
        }
        return base + "/player_api.php";
    }
}
