/*
 * Runs SdkDataStore under Robolectric on the application's files directory. After init, a fresh
 * store must report its defaults, and each stored setting must read back. Traffic added in steps
 * must add up. The settings file written to disk must hold the anon id in plain text but not the
 * API token.
 */
package com.talnevex.sdk.system

import com.talnevex.sdk.core.State
import com.talnevex.sdk.service.ForegroundServiceData
import java.security.Security
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.keystore.AndroidKeyStoreProvider

@RunWith(RobolectricTestRunner::class)
class SdkDataStoreTest {

    @Test
    fun storesAndReadsBackEachSettingWithTheTokenEncryptedAtRest() = runBlocking {
        // The device has this provider; under Robolectric the caller registers the stand-in.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        val context = RuntimeEnvironment.getApplication()
        // init binds the store to the Robolectric application before any getter or setter is used.
        SdkDataStore.init(context)

        // These two reads come before any write, so they show the defaults: STOPPED and install
        // not tracked.
        assertEquals(State.STOPPED, SdkDataStore.getState())
        assertFalse(SdkDataStore.isInstallTracked())
        SdkDataStore.storeAnonId("anon-42")
        SdkDataStore.storeUserId("user-7")
        SdkDataStore.storeState(State.STARTED)
        SdkDataStore.storeNotificationSettings(ForegroundServiceData("Sharing", "Idle", 17))
        SdkDataStore.setInstallTracked()
        SdkDataStore.setSysInfoSent()
        SdkDataStore.storeApiToken("token-secret-123")
        // addTraffic adds to a running total instead of replacing it, so 1000 and then 500 give
        // the 1500 read below.
        SdkDataStore.addTraffic(1000)
        SdkDataStore.addTraffic(500)

        assertEquals("anon-42", SdkDataStore.getAnonId())
        assertEquals("user-7", SdkDataStore.getUserId())
        assertEquals(State.STARTED, SdkDataStore.getState())
        assertEquals(ForegroundServiceData("Sharing", "Idle", 17), SdkDataStore.getNotificationSettings())
        assertTrue(SdkDataStore.isInstallTracked() && SdkDataStore.isSysInfoSent())
        assertEquals("token-secret-123", SdkDataStore.getApiToken())
        // getTraffic is a flow, and first() takes the value it holds now.
        assertEquals(1500L, SdkDataStore.getTraffic().first())

        // Reads the raw file under filesDir/datastore/settings.ds. Finding the anon id in it shows
        // this is the file the store wrote, and the token text must not appear in it.
        val atRest = context.filesDir.resolve("datastore/settings.ds").readText()
        assertTrue(atRest, atRest.contains("anon-42"))
        assertFalse(atRest, atRest.contains("token-secret"))
    }
}
