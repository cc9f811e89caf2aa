/*
 * The start command (see README): starts the stand-ins, starts the app from the manifest's
 * launcher intent under Robolectric, follows it to the screen it settles on, prints that screen's
 * texts and saves a PNG of its window as target/start.png.
 *   -Dstart.screen=<activity class>  start that activity instead of the launcher
 *   -Dstart.playlists=Name,Name      saved M3U playlists to begin with
 *   -Dstart.open=Name                then opens that playlist on the playlist screen (a click on
 *                                    its tile), which fetches it and shows the dashboard
 * It is not a test: surefire runs it only when named with -Dtest=StartApp.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.RemoteConfigServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.freshDatabase();
        RemoteConfigServer config = AppRun.startStandIns();
        try {
            for (String name : System.getProperty("start.playlists", "").split(",")) {
                if (!name.trim().isEmpty()) AppRun.onIo(() -> savePlaylist(name.trim(), config));
            }
            String screen = System.getProperty("start.screen", "");
            Activity reached = screen.isEmpty() ? AppRun.startFromLauncher()
                    : AppRun.follow(AppRun.build(new Intent(AppRun.app(), Class.forName(screen))), 1500);
            String open = System.getProperty("start.open", "");
            View tile = open.isEmpty() ? null : clickableWithText(reached.getWindow().getDecorView(), open);
            if (tile != null) {
                tile.performClick();
                reached = AppRun.follow(reached, 3000);
            }
            System.out.println("Screen: " + reached.getClass().getName());
            for (String text : AppRun.visibleTexts(reached.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            File png = new File("target/start.png");
            System.out.println(AppRun.savePng(reached, png) ? "Window saved as " + png.getPath() : "No PNG: the graphics could not draw the window");
        } finally {
            config.stop();
        }
    }

    /** The clickable view that shows this text (itself or a parent), or null. */
    private static View clickableWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (view != null && !view.isClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Void savePlaylist(String name, RemoteConfigServer config) throws Exception {
        ConnectionInfoModel playlist = new ConnectionInfoModel();
        playlist.setFriendly_name(name);
        playlist.setDomain_url(config.configUrl().replace("/config", "/playlist/" + name + ".m3u"));
        playlist.setType("playlist");
        playlist.setLoginType("M3U");
        AppDatabase.getInstance(AppRun.app()).insertConnection(playlist);
        return null;
    }
}
