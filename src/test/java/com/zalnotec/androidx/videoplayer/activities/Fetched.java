package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import java.util.ArrayList;
import java.util.List;

import standin.PanelServer;
import standin.RemoteConfigServer;
import start.AppRun;

/**
 * The stand-ins, the app started from its launcher (which loads the configuration), and a
 * playlist of the panel stand-in fetched as the login hands it to FetchDataActivity, which then
 * opens the dashboard of the given design; and the rows of the screens' lists.
 */
final class Fetched {

    private Fetched() {
    }

    static PanelServer panel;
    private static RemoteConfigServer config;

    static void start() throws Exception {
        AppRun.freshDatabase();
        config = AppRun.startStandIns();
        panel = PanelServer.start(0, PanelServer.DATA);
        AppRun.startFromLauncher();
    }

    static void stop() {
        panel.stop();
        config.stop();
    }

    /** Stores the panel's playlist, fetches its live channels as a login does and returns the dashboard. */
    static DashBoardActivity dashboard(String theme) throws Exception {
        AppDatabase db = AppDatabase.getInstance(AppRun.app());
        MyApplication.getInstance().getPrefManager().setUserThemeApplied(true);
        MyApplication.getInstance().getPrefManager().setUserThemeAppliedDefault(theme);
        ConnectionInfoModel conn = new ConnectionInfoModel();
        conn.setFriendly_name("Panel");
        conn.setDomain_url(panel.url());
        conn.setUsername("demo");
        conn.setPassword("demo123");
        conn.setType("portal");
        conn.setLoginType("XSTREAM");
        conn.setUid(AppRun.onIo(() -> {
            db.insertConnection(conn);
            return db.insertConnectionAndGetUid(conn.getFriendly_name(), conn.getDomain_url());
        }));
        Intent fetch = new Intent(AppRun.app(), FetchDataActivity.class).putExtra("connectionInfoModel", conn)
                .putExtra("media_type", "live");
        return (DashBoardActivity) AppRun.follow(AppRun.build(fetch), 1500);
    }

    /** Clicks a view of the screen and returns the screen it opens. */
    static Activity open(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppRun.follow(screen, 500);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Chooses the row with this text, as a tap on it does. */
    static void choose(ListView list, String row) {
        int position = rows(list).indexOf(row);
        list.performItemClick(null, position, position);
    }
}
