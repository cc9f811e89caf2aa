/*
 * Stand-in for the device's "AndroidKeyStore" security provider, which Robolectric does not have.
 * It is a plain java.security.Provider of that name with a KeyStore and an RSA KeyPairGenerator:
 * the generator takes a KeyGenParameterSpec as the device provider does, makes an ordinary RSA key
 * pair of the spec's size and keeps it in memory under the spec's alias; the key store hands out
 * the private key and a certificate carrying the public key. Nothing is kept in hardware or on
 * disk. Register it as the device has it: Security.addProvider(AndroidKeyStoreProvider()).
 */
package standin.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Enumeration
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android key store") {
    init {
        put("KeyStore.AndroidKeyStore", KeyStoreEngine::class.java.name)
        put("KeyPairGenerator.RSA", RsaGeneratorEngine::class.java.name)
    }

    /** Key pairs by alias, shared by every instance, as the device's key store is. */
    internal companion object {
        val entries = ConcurrentHashMap<String, KeyPair>()
    }

    /** A certificate that only carries its public key. */
    class InMemoryCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey(): PublicKey = key
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw UnsupportedOperationException()
        override fun verify(key: PublicKey, sigProvider: String) = throw UnsupportedOperationException()
        override fun toString(): String = "InMemoryCertificate(${key.algorithm})"
    }

    class RsaGeneratorEngine : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec
                ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        }

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("initialize with a KeyGenParameterSpec")

        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "not initialized" }
            val generator = KeyPairGenerator.getInstance("RSA")
            generator.initialize(if (spec.keySize > 0) spec.keySize else 2048)
            val pair = generator.generateKeyPair()
            entries[spec.keystoreAlias] = pair
            return pair
        }
    }

    /** Answers the calls the SDK makes (load, containsAlias, getKey, getCertificate). */
    class KeyStoreEngine : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.private
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.let { InMemoryCertificate(it.public) }
        override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineSize(): Int = entries.size
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys)
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = unsupported()
        override fun engineGetCreationDate(alias: String): Date? = unsupported()
        override fun engineDeleteEntry(alias: String) = unsupported()
        override fun engineGetCertificateAlias(cert: Certificate): String? = unsupported()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = unsupported()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = unsupported()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = unsupported()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = unsupported()

        private fun unsupported(): Nothing = throw UnsupportedOperationException("not used by the SDK")
    }
}
