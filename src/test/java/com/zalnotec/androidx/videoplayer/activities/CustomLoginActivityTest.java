package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.logins.DnsCodeLoginFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.RemoteConfigServer;
import start.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a playlist on the login screen the app opens when none is saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomLoginActivityTest {

    private RemoteConfigServer server;
    private AppDatabase db;
    private CustomLoginActivity screen;

    @Before
    public void startWithoutPlaylists() throws Exception {
        db = AppRun.freshDatabase();
        server = AppRun.startStandIns();
        screen = (CustomLoginActivity) AppRun.startFromLauncher();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void xtreamLoginSavesTheConnectionWithItsExpiryAndFetchesIt() throws Exception {
        xtreamLogin(screen, "demo123");

        assertEquals(FetchDataActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        List<ConnectionInfoModel> saved = AppRun.onIo(db::getAllConnections);
        assertEquals(1, saved.size());
        assertEquals("XSTREAM", saved.get(0).getLoginType());
        assertEquals(panel(), saved.get(0).getDomain_url());
        assertEquals(1893456000L, saved.get(0).getExpire_date());
    }

    @Test
    public void xtreamLoginWithAWrongPasswordShowsTheErrorAndSavesNothing() throws Exception {
        xtreamLogin(screen, "wrong");

        String refused = screen.getString(R.string.str_error_credential);
        assertTrue(AppRun.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());
        assertTrue(AppRun.onIo(db::getAllConnections).isEmpty());
    }

    @Test
    public void theSamePlaylistAddedAgainIsRefused() throws Exception {
        xtreamLogin(screen, "demo123");
        nextScreen(screen);
        // The playlist screen's "+" tile opens this screen again.
        CustomLoginActivity again = (CustomLoginActivity) AppRun.build(
                new Intent(AppRun.app(), CustomLoginActivity.class).putExtra("action", "add"));
        xtreamLogin(again, "demo123");

        String refused = again.getString(R.string.playlist_already_exists);
        assertTrue(AppRun.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, AppRun.onIo(db::getAllConnections).size());
    }

    @Test
    public void m3uPlaylistIsSavedAndFetched() throws Exception {
        screen.findViewById(R.id.btn_mode_m3u).performClick();
        type(screen, R.id.et_m3u_name, "Films");
        type(screen, R.id.et_m3u_url, server.configUrl().replace("/config", "/playlist/films.m3u"));
        type(screen, R.id.et_m3u_epg, server.configUrl().replace("/config", "/playlist/guide.xml"));
        screen.findViewById(R.id.btn_m3u_add).performClick();

        Intent next = nextScreen(screen);
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        ConnectionInfoModel opened = next.getParcelableExtra("connectionInfoModel");
        List<ConnectionInfoModel> saved = AppRun.onIo(db::getAllConnections);
        assertEquals(1, saved.size());
        assertEquals(saved.get(0).getUid(), opened.getUid());
        assertEquals("M3U", saved.get(0).getLoginType());
        assertTrue(saved.get(0).getEpg_url().endsWith("/playlist/guide.xml"));
    }

    @Test
    public void codeLoginTakesTheCodesServerListAndLogsIn() throws Exception {
        type(screen, R.id.et_code, "1234");
        screen.findViewById(R.id.btn_submit_code).performClick();
        assertTrue(AppRun.waitUntil(() -> codeForm() != null, 10000));
        assertEquals("Code server", ((TextView) codeForm().requireView().findViewById(R.id.dns_dropdown)).getText().toString());

        type(screen, R.id.et_user_name, "demo");
        type(screen, R.id.et_password, "demo123");
        screen.findViewById(R.id.btn_login).performClick();

        assertEquals(FetchDataActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        ConnectionInfoModel saved = AppRun.onIo(db::getAllConnections).get(0);
        assertEquals("LOGIN_WITH_CODE", saved.getLoginType());
        assertEquals("1234", saved.getAppCode());
        assertEquals("Code server", saved.getXstreamDNSTitle());
        assertEquals(panel(), saved.getDomain_url());
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        type(screen, R.id.et_code, "0000");
        screen.findViewById(R.id.btn_submit_code).performClick();

        String refused = screen.getString(R.string.str_error_invalid_code);
        TextView message = screen.findViewById(R.id.txt_code_message);
        assertTrue(AppRun.waitUntil(() -> refused.contentEquals(message.getText()), 10000));
        assertEquals(null, codeForm());
    }

    private String panel() {
        return server.configUrl().replace("/config", "/panel");
    }

    private void xtreamLogin(Activity login, String password) {
        login.findViewById(R.id.btn_mode_xtream).performClick();
        type(login, R.id.et_xtream_name, "Demo");
        type(login, R.id.et_xtream_server, panel());
        type(login, R.id.et_xtream_username, "demo");
        type(login, R.id.et_xtream_password, password);
        login.findViewById(R.id.btn_xtream_login).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private DnsCodeLoginFragment codeForm() {
        Object shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return shown instanceof DnsCodeLoginFragment ? (DnsCodeLoginFragment) shown : null;
    }

    /** The screen the login opened once it has closed itself. */
    private static Intent nextScreen(Activity login) throws Exception {
        assertTrue(AppRun.waitUntil(login::isFinishing, 10000));
        return shadowOf(login).getNextStartedActivity();
    }
}
