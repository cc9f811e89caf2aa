/*
 * Checks MassiveSDKActivity's consent prompt through PlayerPreferenceStore. The launcher opens the
 * prompt when consent is unset. Accept and Back both store consent, while decline clears it, and
 * every path marks the prompt as answered and finishes the screen.
 */
package com.zalnotec.androidx.videoplayer.activities;

import android.app.Activity;
import android.content.Intent;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import unnamed.PlayerPreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MassiveSDKActivityTest {

    /**
     * Same store the app reads, so changes made by the screen are visible here at once.
     */
    private static PlayerPreferenceStore prefs() {
        return MyApplication.getInstance().getPrefManager();
    }

    private static Activity prompt() throws Exception {
        return AppRun.build(new Intent(AppRun.app(), MassiveSDKActivity.class));
    }

    @Test
    public void theFirstStartOpensThePromptAndAcceptStoresConsent() throws Exception {
        AppRun.freshDatabase();
        // With consent cleared, starting from the launcher reaches the prompt.
        prefs().setPrivacyConsent(false);

        Activity reached = AppRun.startFromLauncher();
        assertEquals(MassiveSDKActivity.class, reached.getClass());
        reached.findViewById(R.id.btnAccept).performClick();

        assertTrue(prefs().isPrivacyConsent());
        assertTrue(prefs().isTocMassivePrivacyAccept());
        assertEquals(Activity.RESULT_OK, shadowOf(reached).getResultCode());
        assertTrue(reached.isFinishing());
    }

    @Test
    public void declineStoresNoConsentAndBackStoresConsentAsCancelled() throws Exception {
        Activity declined = prompt();
        declined.findViewById(R.id.btnDecline).performClick();
        assertFalse(prefs().isPrivacyConsent());
        assertTrue(prefs().isTocMassivePrivacyAccept());
        assertTrue(declined.isFinishing());

        // Clears the answered flag that decline set, so the Back check shows that Back sets it
        // again.
        prefs().setTocMassivePrivacyAccept(false);
        Activity left = prompt();
        left.onBackPressed();
        assertTrue(prefs().isPrivacyConsent());
        assertTrue(prefs().isTocMassivePrivacyAccept());
        // Back stores consent, yet its result code is RESULT_CANCELED, not RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        assertTrue(left.isFinishing());
    }
}
