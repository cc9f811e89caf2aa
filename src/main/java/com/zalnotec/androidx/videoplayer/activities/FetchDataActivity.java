package com.zalnotec.androidx.videoplayer.activities;

import com.zalnotec.androidx.videoplayer.base.BaseActivity;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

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
}
