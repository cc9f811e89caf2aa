/*
 * Robolectric tests at a 1280x720 landscape configuration that rely on Fetched to start the
 * servers and fetch the panel playlist. They then open dashboards Fourteen, SixTeen or EightTeen
 * and click posters found by their label. The parental PIN is stored in setup. The lock tests
 * first open one dashboard, then set the lock in the database on the IO helper, and build a second
 * DashBoardActivity with the same static connection, so its poster row is read after the lock is
 * in place. poster clears recorded started activities once the poster is found, so assertDetailOf
 * and the null checks see only what later clicks start.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.DashboardFourteenFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;
import com.zalnotec.androidx.videoplayer.models.VodModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dashboard Fourteen's row of posters, after the panel stand-in's playlist has been fetched: a
 * film opens its detail, and a film under parental lock only after the parental PIN (also on
 * SixTeen and EightTeen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class DashboardFourteenFilmsTest {

    @Before
    public void fetchThePanelsPlaylist() throws Exception {
        Fetched.start();
        // "1234" is the only PIN the lock tests accept; "0000" serves as a wrong one.
        MyApplication.getInstance().getPrefManager().setParentalControlPassword("1234");
    }

    @After
    public void stop() {
        Fetched.stop();
    }

    @Test
    public void aFetchedFilmOpensItsDetailFromThePosterRow() throws Exception {
        // L14 is the theme key that selects the Fourteen design.
        DashBoardActivity dashboard = Fetched.dashboard("L14");
        assertEquals(DashboardFourteenFragment.class, dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        poster(dashboard, "Harbour Heist").performClick();
        assertDetailOf(dashboard, "Harbour Heist");
    }

    @Test
    public void aLockedFilmOpensOnlyWithTheRightPin() throws Exception {
        // Its result is unused: this first dashboard only precedes the lock.
        Fetched.dashboard("L14");
        AppRun.onIo(() -> {
            // Raw SQL on the open helper sets the flag on every VodModel row of every connection,
            // bypassing the DAO.
            AppDatabase.getInstance(AppRun.app()).getOpenHelper().getWritableDatabase().execSQL("UPDATE VodModel SET parental_control = 1");
            return null;
        });
        // A second activity is built so its row is loaded after the lock.
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(new Intent(AppRun.app(), DashBoardActivity.class)
                .putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel));
        View film = poster(dashboard, "Night Chase");

        film.performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        assertTrue(pinDialog.isShowing());
        // Cancelling is the first path: after idling so the cancel is handled, no screen may have
        // started.
        pinDialog.cancel();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        film.performClick();
        // Idling before getLatestDialog makes it return the new PIN dialog rather than the
        // cancelled one.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The PIN field is found by walking the dialog's view tree, not by id.
        EditText pin = findEditText(dialog.getWindow().getDecorView());
        pin.setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDetailOf(dashboard, "Night Chase");
    }

    @Test
    public void sixTeensFilmInALockedCategoryOpensOnlyWithTheRightPin() throws Exception {
        lockedCategorysFilmOpensOnlyWithTheRightPin("L16");
    }

    @Test
    public void eightTeensFilmInALockedCategoryOpensOnlyWithTheRightPin() throws Exception {
        lockedCategorysFilmOpensOnlyWithTheRightPin("L18");
    }

    /** Locks the films' category "Action" as the app's lock does it and opens the dashboard again. */
    private static void lockedCategorysFilmOpensOnlyWithTheRightPin(String theme) throws Exception {
        Fetched.dashboard(theme);
        AppRun.onIo(() -> {
            // Locks only this connection's films with category id "10" through the DAO.
            AppDatabase.getInstance(AppRun.app()).vodDao().setParentalControlByCategory(DashBoardActivity.connectionInfoModel.getUid(), "10", true);
            return null;
        });
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.build(new Intent(AppRun.app(), DashBoardActivity.class)
                .putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel));
        View film = poster(dashboard, "Night Chase");

        film.performClick();
        // Unlike the Fourteen test, the dialog is cancelled without first checking that it is
        // showing.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        film.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText pin = findEditText(dialog.getWindow().getDecorView());
        pin.setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong PIN starts nothing. The same dialog's positive button is clicked again next, so
        // it must still accept input.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        pin.setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDetailOf(dashboard, "Night Chase");
    }

    /** The poster of the row that shows this name, once the row has loaded. */
    private static View poster(DashBoardActivity dashboard, String name) throws Exception {
        ViewGroup row = dashboard.findViewById(R.id.vodserieshg);
        // A one-element array because the lambda cannot assign a captured local variable.
        View[] found = new View[1];
        assertTrue(AppRun.waitUntil(() -> {
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView label = row.getChildAt(i).findViewById(R.id.txt_poster_name);
                // contentEquals accepts any CharSequence, such as a styled label. Children without
                // a txt_poster_name view give null and are skipped.
                if (label != null && name.contentEquals(label.getText())) {
                    found[0] = row.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 5000));
        // Clears intents started while the row loaded, so only later clicks are seen.
        shadowOf(dashboard).clearNextStartedActivities();
        return found[0];
    }

    private static void assertDetailOf(DashBoardActivity dashboard, String name) {
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MovieSeriesDetailActivity.class.getName(), started.getComponent().getClassName());
        VodModel film = started.getParcelableExtra("media_model");
        assertEquals(name, film.getName());
        // Only the presence of adapterpos is checked, because the poster's position depends on row
        // order.
        assertTrue(started.hasExtra("adapterpos"));
        ConnectionInfoModel connection = started.getParcelableExtra("connectionInfoModel");
        assertEquals(DashBoardActivity.connectionInfoModel.getUid(), connection.getUid());
    }

    /**
     * Depth-first search in child order. It returns the first EditText found, or null if there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
