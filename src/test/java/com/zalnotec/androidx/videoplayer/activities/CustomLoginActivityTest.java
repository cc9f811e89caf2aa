/*
 * Drives CustomLoginActivity, the screen a launcher start opens when no playlist is saved, against
 * the servers AppRun.startStandIns starts. It covers Xtream logins with good, wrong, empty and
 * repeated credentials; an M3U playlist; code logins that pick the code's server, reuse an earlier
 * playlist, open the profile chooser or stay as default across starts; sending local playlists to
 * the cloud, up to five; a QR login answered by an HTTP post; and a refused code. Each test starts
 * with a fresh database and an emptied cloud account.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dorvobex.rain.player.R;
import com.quavetia.networking.retrofit.PSCloudApiRepository;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.database.AppDatabase;
import com.zalnotec.androidx.videoplayer.fragments.logins.DnsCodeLoginFragment;
import com.zalnotec.androidx.videoplayer.models.ConnectionInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.RemoteConfigServer;
import start.AppRun;
import unnamed.QrLoginState;
import unnamed.QrLoginViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a playlist on the login screen the app opens when none is saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomLoginActivityTest {

    /**
     * Started in setup and stopped after each test, even a failed one.
     */
    private RemoteConfigServer server;
    private AppDatabase db;
    /**
     * The login screen opened by setup's launcher start; the helpers that take no activity type
     * into it.
     */
    private CustomLoginActivity screen;

    @Before
    public void startWithoutPlaylists() throws Exception {
        // With the database emptied, the launcher start finds no playlist and opens this screen.
        db = AppRun.freshDatabase();
        // Each test begins with an empty cloud account: the stand-in holds at most five playlists.
        Field accounts = PSCloudApiRepository.class.getDeclaredField("accounts");
        // The field is private, so reflection opens it, and the map is then cleared on the
        // repository's single instance.
        accounts.setAccessible(true);
        ((Map<?, ?>) accounts.get(PSCloudApiRepository.getInstance())).clear();
        // The servers start after the account is cleared and before the launcher start.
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
        // Xtream logins are saved with type XSTREAM and the panel URL as it was typed.
        assertEquals("XSTREAM", saved.get(0).getLoginType());
        assertEquals(panel(), saved.get(0).getDomain_url());
        // The saved expiry must be exactly this number, as received, with no change of units.
        assertEquals(1893456000L, saved.get(0).getExpire_date());
    }

    /** The panel's exp_date is null for an account without an end date: the dashboard shows it as N/A. */
    @Test
    public void anAccountWithoutAnExpiryDateOpensItsDashboard() throws Exception {
        // The same two theme settings come before each test here that expects to end on the
        // dashboard.
        MyApplication.getInstance().getPrefManager().setUserThemeApplied(true);
        MyApplication.getInstance().getPrefManager().setUserThemeAppliedDefault("L8");
        xtreamLogin(screen, "open", "open123");
        // The login's next screen, the fetch screen, is built and then followed for up to 1500 ms
        // to the dashboard.
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.follow(AppRun.build(nextScreen(screen)), 1500);

        TextView expiry = dashboard.findViewById(R.id.tv_expire_date);
        // The expiry text is filled in later, so it is polled for.
        assertTrue(AppRun.waitUntil(() -> "N/A".equals(expiry.getText().toString()), 5000));
    }

    @Test
    public void afterAnXtreamLoginTheMoviesAndSeriesTilesFetchTheirTypeOnceADayAndListItsCategories() throws Exception {
        xtreamLogin(screen, "demo123");
        DashBoardActivity dashboard = (DashBoardActivity) AppRun.follow(AppRun.build(nextScreen(screen)), 1500);

        // The movies and series tiles each open the fetch screen first and then list their
        // categories.
        assertEquals(Arrays.asList("Action (2)", "Comedy (1)"), categoriesAfterFetch(dashboard, R.id.ll_movies));
        assertEquals(Arrays.asList("Drama (1)", "Documentary (1)"), categoriesAfterFetch(dashboard, R.id.ll_series));
        dashboard.findViewById(R.id.ll_movies).performClick();
        // Movies were already fetched, so this click on the movies tile skips the fetch screen and
        // opens CategoryListActivity directly.
        assertEquals(CategoryListActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void xtreamLoginWithAWrongPasswordShowsTheErrorAndSavesNothing() throws Exception {
        xtreamLogin(screen, "wrong");

        String refused = screen.getString(R.string.str_error_credential);
        // The panel refuses the login, so the credential error toast is polled for up to 10 s.
        // After it, the screen stays open and nothing is saved.
        assertTrue(AppRun.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());
        assertTrue(AppRun.onIo(db::getAllConnections).isEmpty());
    }

    @Test
    public void xtreamLoginWithAnEmptyPasswordAsksToFillInTheDetails() throws Exception {
        xtreamLogin(screen, "");

        // An empty field is caught before any request is made, so the toast is checked at once,
        // without waiting.
        assertEquals(screen.getString(R.string.please_fill_all_playlist_details), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.onIo(db::getAllConnections).isEmpty());
    }

    @Test
    public void theSamePlaylistAddedAgainIsRefused() throws Exception {
        xtreamLogin(screen, "demo123");
        // Waits for the first login to finish; the intent it started is not used.
        nextScreen(screen);
        // The playlist screen's "+" tile opens this screen again.
        CustomLoginActivity again = (CustomLoginActivity) AppRun.build(
                new Intent(AppRun.app(), CustomLoginActivity.class).putExtra("action", "add"));
        // Same name, server and credentials as the first login, so this counts as the same
        // playlist.
        xtreamLogin(again, "demo123");

        String refused = again.getString(R.string.playlist_already_exists);
        assertTrue(AppRun.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The count is still one, so the duplicate was not inserted.
        assertEquals(1, AppRun.onIo(db::getAllConnections).size());
    }

    @Test
    public void m3uPlaylistIsSavedAndFetched() throws Exception {
        // The M3U mode button brings up the M3U form; its playlist and EPG URLs point at files on
        // the same server.
        screen.findViewById(R.id.btn_mode_m3u).performClick();
        type(screen, R.id.et_m3u_name, "Films");
        type(screen, R.id.et_m3u_url, server.configUrl().replace("/config", "/playlist/films.m3u"));
        type(screen, R.id.et_m3u_epg, server.configUrl().replace("/config", "/playlist/guide.xml"));
        screen.findViewById(R.id.btn_m3u_add).performClick();

        Intent next = nextScreen(screen);
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the saved connection, including the uid the database assigned.
        ConnectionInfoModel opened = next.getParcelableExtra("connectionInfoModel");
        List<ConnectionInfoModel> saved = AppRun.onIo(db::getAllConnections);
        assertEquals(1, saved.size());
        assertEquals(saved.get(0).getUid(), opened.getUid());
        assertEquals("M3U", saved.get(0).getLoginType());
        assertTrue(saved.get(0).getEpg_url().endsWith("/playlist/guide.xml"));
    }

    @Test
    public void codeLoginTakesTheCodesServerListAndLogsIn() throws Exception {
        // Code 1234 leads to a server titled Code server, shown in the code form's DNS dropdown.
        enterCode("1234");
        assertEquals("Code server", ((TextView) codeForm().requireView().findViewById(R.id.dns_dropdown)).getText().toString());

        type(screen, R.id.et_user_name, "demo");
        type(screen, R.id.et_password, "demo123");
        screen.findViewById(R.id.btn_login).performClick();

        assertEquals(FetchDataActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        ConnectionInfoModel saved = AppRun.onIo(db::getAllConnections).get(0);
        // Code logins store their own login type together with the code, the DNS title and the
        // code server's panel URL.
        assertEquals("LOGIN_WITH_CODE", saved.getLoginType());
        assertEquals("1234", saved.getAppCode());
        assertEquals("Code server", saved.getXstreamDNSTitle());
        assertEquals(panel(), saved.getDomain_url());
    }

    @Test
    public void aCodeLoginAgainReusesItsPlaylistAndOpensItsFetchedData() throws Exception {
        ConnectionInfoModel earlier = new ConnectionInfoModel();
        earlier.setFriendly_name("Code server");
        earlier.setDomain_url(panel());
        earlier.setUsername("demo");
        earlier.setPassword("old");
        earlier.setType("portal");
        earlier.setLoginType("LOGIN_WITH_CODE");
        // The live data is marked as just updated; the login below then opens DashBoardActivity
        // instead of the fetch screen.
        earlier.setLast_live_updated_time(System.currentTimeMillis());
        // onIo needs a value back, so the block returns null.
        AppRun.onIo(() -> { db.insertConnection(earlier); return null; });

        enterCode("1234");
        type(screen, R.id.et_user_name, "demo");
        type(screen, R.id.et_password, "demo123");
        screen.findViewById(R.id.btn_login).performClick();

        assertEquals(DashBoardActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        List<ConnectionInfoModel> saved = AppRun.onIo(db::getAllConnections);
        assertEquals(1, saved.size());
        // The earlier row is updated with the new password; no second row is added.
        assertEquals("demo123", saved.get(0).getPassword());
    }

    @Test
    public void aCodeWithProfilesOpensTheProfileChooser() throws Exception {
        // Code 5555's login opens the chooser and passes the connection under extra_connection,
        // marked as having profiles.
        enterCode("5555");
        type(screen, R.id.et_user_name, "demo");
        type(screen, R.id.et_password, "demo123");
        screen.findViewById(R.id.btn_login).performClick();

        Intent next = nextScreen(screen);
        assertEquals(ChooseProfileActivity.class.getName(), next.getComponent().getClassName());
        ConnectionInfoModel chosen = next.getParcelableExtra("extra_connection");
        assertTrue(chosen.getMultiProfile());
    }

    @Test
    public void aCodeLoginKeptAsDefaultOpensAtEachStartUntilTheLogout() throws Exception {
        MyApplication.getInstance().getPrefManager().setUserThemeApplied(true);
        MyApplication.getInstance().getPrefManager().setUserThemeAppliedDefault("L8");
        codeLoginKeptAsDefault();

        // A second launcher start goes straight to the kept playlist's dashboard and skips the
        // login screen.
        Activity dashboard = AppRun.startFromLauncher();
        assertEquals(DashBoardActivity.class, dashboard.getClass());
        // The logout leaves the playlist and starts the app again.
        dashboard.findViewById(R.id.iv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After the restart, the playlist screen opens rather than this login screen, since the
        // playlist is still saved.
        assertEquals(UserPlaylistActivity.class, AppRun.follow(dashboard, 1500).getClass());
    }

    /** The device's own playlists, on the playlist screen as the cloud account's "All playlists" opens it. */
    @Test
    public void withAPlaylistKeptAsDefaultTheDevicesPlaylistsGoToTheCloudUpToFive() throws Exception {
        codeLoginKeptAsDefault();
        AppRun.onIo(() -> {
            // Five local M3U playlists join the code-login playlist, six rows in all.
            for (int i = 1; i <= 5; i++) db.insertConnection(UserPlaylistActivityTest.m3u("Local " + i, server));
            return null;
        });
        UserPlaylistActivity playlists = (UserPlaylistActivity) AppRun.build(new Intent(AppRun.app(), UserPlaylistActivity.class));
        assertTrue(AppRun.waitUntil(playlists.binding.linearSendToCloud::isShown, 3000));
        // Each round clicks the send button and then a tile, and waits for that round's toast and
        // for the loader to hide. The toast count equals the round number.
        for (int i = 1; i <= 5; i++) {
            playlists.binding.linearSendToCloud.performClick();
            tile(playlists, "Local " + i).performClick();
            // The lambda needs an effectively final copy of i.
            int sent = i;
            assertTrue(AppRun.waitUntil(() -> ShadowToast.shownToastCount() == sent && !playlists.binding.progressLoader.isShown(), 3000));
        }

        // Local 1 to 4 are sent and Local 5 is refused with the five-playlist maximum message.
        assertEquals(playlists.getString(R.string.maximum_playlist_add_on_cloud, 5), ShadowToast.getTextOfLatestToast());
        // Local 4's tile stays on the screen after it is sent.
        assertNotNull(tile(playlists, "Local 4"));
        List<ConnectionInfoModel> stored = AppRun.onIo(db::getAllConnections);
        // All six rows remain; sending a playlist removes none. Row 4, Local 4, now has a cloud
        // playlist id and is no longer local, while row 5, Local 5, stays local.
        assertEquals(6, stored.size());
        assertNotNull(stored.get(4).getPlaylistId());
        assertFalse(stored.get(4).isLocal());
        assertTrue(stored.get(5).isLocal());
    }

    /** On a wide screen the code form shows a QR code; the phone's form answer signs the TV in. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    public void qrLoginTakesTheCredentialsSentFromThePhone() throws Exception {
        enterCode("1234");
        QrLoginViewModel qr = new ViewModelProvider(screen).get(QrLoginViewModel.class);
        // The view model is scoped to the activity, so this gets the same instance the code form
        // uses. It reaches QrReady once the form's URL is available.
        assertTrue(AppRun.waitUntil(() -> qr.getConfigFlow().getValue() instanceof QrLoginState.QrReady, 10000));
        assertNotNull(((ImageView) screen.findViewById(R.id.img_qr_code)).getDrawable());

        // The ready state's URL is the form a phone would open; posting the fields to it plays the
        // phone's answer.
        String form = ((QrLoginState.QrReady) qr.getConfigFlow().getValue()).getUrl();
        HttpURLConnection phone = (HttpURLConnection) new URL(form).openConnection();
        phone.setDoOutput(true);
        try (OutputStream out = phone.getOutputStream()) {
            // URL-encoded form fields; the plus in Code+server encodes the space.
            out.write("dns_title=Code+server&username=demo&password=demo123".getBytes(StandardCharsets.UTF_8));
        }
        // The server must answer 200 before the TV side logs in with the posted credentials.
        assertEquals(200, phone.getResponseCode());

        assertEquals(FetchDataActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        ConnectionInfoModel saved = AppRun.onIo(db::getAllConnections).get(0);
        assertEquals("demo", saved.getUsername());
        assertEquals("Code server", saved.getXstreamDNSTitle());
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        // The code is submitted by hand rather than through enterCode, whose wait for the form
        // would fail for a refused code.
        type(screen, R.id.et_code, "0000");
        screen.findViewById(R.id.btn_submit_code).performClick();

        String refused = screen.getString(R.string.str_error_invalid_code);
        TextView message = screen.findViewById(R.id.txt_code_message);
        // contentEquals compares the string's characters with the CharSequence the TextView holds.
        assertTrue(AppRun.waitUntil(() -> refused.contentEquals(message.getText()), 10000));
        // A refused code leaves no code form in the container.
        assertEquals(null, codeForm());
    }

    private String panel() {
        // The panel is on the same server as the config, at /panel in place of /config.
        return server.configUrl().replace("/config", "/panel");
    }

    private void xtreamLogin(Activity login, String password) {
        // Uses the username demo.
        xtreamLogin(login, "demo", password);
    }

    private void xtreamLogin(Activity login, String username, String password) {
        // Switches to the Xtream form before typing into its fields.
        login.findViewById(R.id.btn_mode_xtream).performClick();
        type(login, R.id.et_xtream_name, "Demo");
        type(login, R.id.et_xtream_server, panel());
        type(login, R.id.et_xtream_username, username);
        type(login, R.id.et_xtream_password, password);
        login.findViewById(R.id.btn_xtream_login).performClick();
    }

    private void enterCode(String code) throws Exception {
        type(screen, R.id.et_code, code);
        screen.findViewById(R.id.btn_submit_code).performClick();
        // Waits until the fragment is attached and its view exists, since callers read views
        // inside the form next.
        assertTrue(AppRun.waitUntil(() -> codeForm() != null && codeForm().getView() != null, 10000));
    }

    /** The code 1234's form, filled in with the remember toggle on, and sent; the login screen closes. */
    private void codeLoginKeptAsDefault() throws Exception {
        enterCode("1234");
        type(screen, R.id.et_user_name, "demo");
        type(screen, R.id.et_password, "demo123");
        screen.findViewById(R.id.sf_linear).performClick();
        screen.findViewById(R.id.btn_login).performClick();
        // Waits for the login screen to finish; the intent it started is discarded.
        nextScreen(screen);
    }

    /** The playlist screen's tile that shows this name, or null. */
    private static View tile(UserPlaylistActivity playlists, String name) {
        ViewGroup grid = playlists.binding.vgvPlaylist;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A tile matches when its visible texts include the name.
            if (AppRun.visibleTexts(grid.getChildAt(i)).contains(name)) return grid.getChildAt(i);
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private DnsCodeLoginFragment codeForm() {
        Object shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returns null while the container holds another fragment or none at all;
        // anUnknownCodeIsRefused relies on this.
        return shown instanceof DnsCodeLoginFragment ? (DnsCodeLoginFragment) shown : null;
    }

    /** The tile's click opens the fetch screen, which then shows the fetched categories. */
    private static List<String> categoriesAfterFetch(DashBoardActivity dashboard, int tile) throws Exception {
        dashboard.findViewById(tile).performClick();
        // The tile first starts FetchDataActivity. Following it for up to 500 ms reaches the list
        // screen whose rows are read.
        Intent fetch = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        ListView list = AppRun.follow(AppRun.build(fetch), 500).findViewById(R.id.lv_items);
        assertTrue(AppRun.waitUntil(() -> !Fetched.rows(list).isEmpty(), 5000));
        return Fetched.rows(list);
    }

    /** The screen the login opened once it has closed itself. */
    private static Intent nextScreen(Activity login) throws Exception {
        // Waits up to 10 s for the login screen to finish before reading what it started.
        // getNextStartedActivity removes the intent it returns, so each started intent can be
        // taken only once.
        assertTrue(AppRun.waitUntil(login::isFinishing, 10000));
        return shadowOf(login).getNextStartedActivity();
    }
}
