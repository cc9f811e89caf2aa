/*
 * Persists the SDK's settings (ids, state, notification text, traffic counter, flags) in one
 * DataStore file and keeps the API token RSA-encrypted under an Android keystore key pair. init
 * must run first: it creates the key pair if it is absent and builds the DataStore once, and every
 * accessor dereferences mDataStore with !!, so a call before init throws. Reads take the first
 * emitted Settings snapshot, and writes go through updateData with copy, so each write changes
 * only its own fields. Most accessors block the caller with runBlocking, while addTraffic and
 * getTraffic suspend, and getTraffic returns a live Flow.
 */
package com.talnevex.sdk.system

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import com.talnevex.sdk.core.State
import com.talnevex.sdk.model.Settings
import com.talnevex.sdk.service.ForegroundServiceData
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Calendar
import java.util.Objects
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

internal object SdkDataStore: IDataStore {
    /**
     * Null until init. It is assigned only once, so a later init with another context or scope
     * keeps the first store.
     */
    private var mDataStore: DataStore<Settings>? = null

    /**
     * Generates the key pair only when the alias is missing, so repeated calls keep the existing
     * key and earlier ciphertext stays decryptable. Any failure is swallowed, and encrypt and
     * decrypt then return null.
     */
    private fun createKeyPair(context: Context) {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            if (!keyStore.containsAlias("msv.private")) {
                val keyPairGenerator =
                    KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")

                // API 23 and later use KeyGenParameterSpec with PKCS#1 padding to match the cipher
                // in encrypt and decrypt. Older devices use KeyPairGeneratorSpec, which needs a
                // self-signed certificate subject, a serial number and a validity window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val parameterSpec = KeyGenParameterSpec.Builder(
                        "msv.private", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setKeySize(2048)
                        .build()
                    keyPairGenerator.initialize(parameterSpec)
                } else {
                    val start = Calendar.getInstance()
                    val last = Calendar.getInstance()
                    // The certificate is valid from now until 25 years ahead.
                    last.add(Calendar.YEAR, 25)
                    val parameterSpec = KeyPairGeneratorSpec.Builder(context)
                        .setAlias("msv.private")
                        .setSubject(X500Principal("CN=msv.private"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.time)
                        .setEndDate(last.time)
                        .build()
                    keyPairGenerator.initialize(parameterSpec)
                }
                keyPairGenerator.generateKeyPair()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Reverses encrypt: it Base64-decodes the text, then RSA-decrypts it with the private key.
     * Null or empty input, a missing key or any cipher error gives null, which getApiToken turns
     * into an empty string.
     */
    private fun decrypt(encryptedText: String?): String? {
        return try {
            if (encryptedText.isNullOrEmpty()) return null

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val privateKey = keyStore.getKey("msv.private", null)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            String(Objects.requireNonNull(cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT))))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Encrypts with the certificate's public key and Base64-encodes the result. RSA with PKCS#1
     * padding on a 2048-bit key accepts at most 245 input bytes, so a longer token makes doFinal
     * throw and the result is null.
     */
    private fun encrypt(plainText: String?): String? {
        return try {
            if (plainText.isNullOrEmpty()) return null

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val secretKey = keyStore.getCertificate("msv.private").publicKey
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            Base64.encodeToString(cipher.doFinal(plainText.toByteArray()), Base64.DEFAULT)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * createKeyPair runs on every call, ahead of the store check, so the key is ensured even when
     * the store already exists.
     */
    fun init(context: Context, scope: CoroutineContext = Dispatchers.IO + SupervisorJob()) {
        createKeyPair(context)

        // DataStore allows only one active instance per file, and this null check keeps a single
        // instance for settings.ds.
        if (mDataStore == null) {
            mDataStore = DataStoreFactory.create(
                serializer = SettingsSerializer(),
                scope = CoroutineScope(scope),
                produceFile = { context.applicationContext.dataStoreFile("settings.ds") },
            )
        }
    }

    /**
     * The read-modify-write inside updateData is applied atomically, so concurrent adds are not
     * lost. For example, trafficUsed 1000 plus value 500 stores 1500.
     */
    override suspend fun addTraffic(value: Long) {
        mDataStore!!.updateData { currentSettings ->
            currentSettings.copy(
                trafficUsed = currentSettings.trafficUsed + value
            )
        }
    }

    /**
     * Blocks the calling thread until the first Settings value has been read. The other
     * synchronous getters follow the same pattern.
     */
    override fun getAnonId(): String = runBlocking {
        val settings = mDataStore!!.data.first()
        return@runBlocking settings.anonId
    }

    override fun getApiToken(): String = runBlocking {
        val settings = mDataStore!!.data.first()
        // An absent or undecryptable token reads as an empty string rather than null.
        return@runBlocking decrypt(settings.apiToken) ?: ""
    }

    override fun getNotificationSettings(): ForegroundServiceData = runBlocking {
        val settings = mDataStore!!.data.first()
        return@runBlocking ForegroundServiceData(
            settings.notificationTitle,
            settings.notificationText,
            settings.iconDrawable
        )
    }

    override fun getState(): State = runBlocking {
        val settings = mDataStore!!.data.first()
        return@runBlocking settings.state
    }

    /**
     * The Flow emits the current trafficUsed and then emits again after every stored change, such
     * as one made by addTraffic.
     */
    override suspend fun getTraffic(): Flow<Long> {
        return mDataStore!!.data.map { settings -> settings.trafficUsed }
    }

    override fun getUserId(): String = runBlocking {
        val settings = mDataStore!!.data.first()
        return@runBlocking settings.userId
    }

    @Throws(InterruptedException::class)
    override fun isInstallTracked(): Boolean = runBlocking {
        val settings = mDataStore!!.data.first()
        return@runBlocking settings.installTracked
    }

    override fun isSysInfoSent(): Boolean = runBlocking {
        val settings = mDataStore!!.data.first()
        return@runBlocking settings.sysInfoSent
    }

    /**
     * These flags are one-way: nothing in this object sets them back to false.
     */
    override fun setInstallTracked() {
        runBlocking {
            mDataStore!!.updateData { currentSettings -> currentSettings.copy(installTracked = true) }
        }
    }

    override fun setSysInfoSent() {
        runBlocking {
            mDataStore!!.updateData { currentSettings -> currentSettings.copy(sysInfoSent = true) }
        }
    }

    override fun storeAnonId(id: String) {
        runBlocking {
            mDataStore!!.updateData { currentSettings -> currentSettings.copy(anonId = id) }
        }
    }

    // The token is kept encrypted with the keystore RSA key
    @Throws(InterruptedException::class)
    override fun storeApiToken(token: String) {
        runBlocking {
            // If encryption fails, the stored token becomes empty and replaces any previous token,
            // so getApiToken then returns "".
            mDataStore!!.updateData { currentSettings -> currentSettings.copy(apiToken = encrypt(token) ?: "") }
        }
    }

    override fun storeNotificationSettings(data: ForegroundServiceData) {
        runBlocking {
            // All three notification fields are replaced together in a single update, so readers
            // never see a mix of old and new values.
            mDataStore!!.updateData { currentSettings ->
                currentSettings.copy(
                    notificationTitle = data.notificationTitle,
                    notificationText = data.notificationText,
                    iconDrawable = data.iconDrawable
                )
            }
        }
    }

    override fun storeState(state: State) {
        runBlocking {
            // The whole State value is overwritten, and getState returns it from the next
            // snapshot.
            mDataStore!!.updateData { currentSettings -> currentSettings.copy(state = state) }
        }
    }

    override fun storeUserId(id: String) {
        runBlocking {
            mDataStore!!.updateData { currentSettings -> currentSettings.copy(userId = id) }
        }
    }
}
