package com.zalnotec.androidx.videoplayer.activities;

import com.google.gson.Gson;
import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.mode_code.ModelServerinfo;
import com.zalnotec.androidx.videoplayer.models.mode_code.Movie;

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

    /** A connection made by a code login carries its servers and expiry in its code-login data. */
    public static boolean isCodeLogin(ConnectionInfoModel connection) {
        String data = connection.getCodelogindata();
        return data != null && !data.isEmpty();
    }

    /** The player_api address of the film (isMovie) or series server of the connection. */
    public static String buildApiUrl(boolean isMovie, ConnectionInfoModel connection) {
        String server = isMovie ? connection.getMovie_dns() : connection.getSeries_dns();
        if (server == null || server.trim().isEmpty()) {
            server = connection.getDomain_url();
        }
        server = server == null ? "" : server.trim();
        if (server.endsWith("/player_api.php")) {
            return server;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/player_api.php";
    }

    /** The user name for the film (isMovie) or series server: a code login's own, else the connection's. */
    public static String getUsername(boolean isMovie, ConnectionInfoModel connection) {
        Movie server = getCodeLoginServer(isMovie, connection);
        return server != null && server.getUsername() != null ? server.getUsername() : connection.getUsername();
    }

    /** The password for the film (isMovie) or series server: a code login's own, else the connection's. */
    public static String getPassword(boolean isMovie, ConnectionInfoModel connection) {
        Movie server = getCodeLoginServer(isMovie, connection);
        return server != null && server.getPassowrd() != null ? server.getPassowrd() : connection.getPassword();
    }

    private static Movie getCodeLoginServer(boolean isMovie, ConnectionInfoModel connection) {
        if (!isCodeLogin(connection)) return null;
        try {
            ModelServerinfo info = new Gson().fromJson(connection.getCodelogindata(), ModelServerinfo.class);
            if (info == null || info.getServerInfo() == null) return null;
            return isMovie ? info.getServerInfo().getMovie() : info.getServerInfo().getShow();
        } catch (Exception e) {
            return null;
        }
    }
}
