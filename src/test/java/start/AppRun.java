/*
 * Runs the app under Robolectric the way a device would start it: the stand-in servers on
 * 127.0.0.1, the app's main_config_url setting pointed at them, the activity of the manifest's
 * launcher intent, and then every activity the app starts, until the screen settles. Used by the
 * start command (StartApp) and by the tests.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.activities.FetchDataActivity;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.RemoteConfigServer;
import unnamed.PlayerPreferenceStore;

import static org.robolectric.Shadows.shadowOf;

public final class AppRun {

    private AppRun() {
    }

    /**
     * Starts the configuration stand-in and points the app's main_config_url setting at it. The
     * bandwidth SDK's consent prompt counts as answered, as after the app's first start.
     */
    public static RemoteConfigServer startStandIns() throws Exception {
        RemoteConfigServer config = RemoteConfigServer.start(0, RemoteConfigServer.DATA);
        MyApplication.getInstance().getPrefManager().setTocMassivePrivacyAccept(true);
        app().getSharedPreferences(PlayerPreferenceStore.PREF_FILE_CUSTOM, 0).edit()
                .putString(PlayerPreferenceStore.PREF_MAIN_CONFIG_URL, config.configUrl()).commit();
        return config;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's database, opened anew: its singleton would outlive the Robolectric application
     * of an earlier test.
     */
    public static AppDatabase freshDatabase() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase old = (AppDatabase) field.get(null);
        if (old != null) old.close();
        field.set(null, null);
        return AppDatabase.getInstance(app());
    }

    /** Room refuses the main thread, which is the test thread under Robolectric. */
    public static <T> T onIo(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Builds the activity of the manifest's launcher intent and follows the app from there. */
    public static Activity startFromLauncher() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return follow(build(launch), 1500);
    }

    public static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main thread and opens each activity that the current one starts, until nothing new
     * has been started for settleMs; a fetch screen that is still open gets up to 20 s, so that a
     * slow machine's fetch is not taken for the settled screen.
     */
    public static Activity follow(Activity current, long settleMs) throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < (current instanceof FetchDataActivity && !current.isFinishing()
                ? Math.max(settleMs, 20000) : settleMs)) {
            idle();
            // Robolectric hands the started activities back last first; they open in start order,
            // so the one started last ends on top.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                current = build(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    /** Runs the main thread until the condition holds (false after timeoutMs). */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the window into a PNG; false when the graphics cannot draw it. */
    public static boolean savePng(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            return false;
        }
    }
}
