/*
 * Computes an HMAC-SHA256 of a UTF-8 string under a UTF-8 key and returns the first 16 bytes as
 * lowercase hex, or null when the algorithm or key is rejected.
 */
package com.talnevex.sdk.utils

import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Utilities for hashing and cryptographic operations.
 * 
 * Provides HMAC-SHA256 hashing with truncation.
 */
object HashingUtils {
    
    /**
     * Computes a truncated HMAC-SHA256 hash of the given data using the provided key.
     *
     * The result is truncated to 128 bits (16 bytes).
     * The truncation uses no further processing of data.
     * 
     * The output is encoded as a lowercase hexadecimal string (32 characters).
     *
     * @param data The input string to hash
     * @param key The secret key used for HMAC computation
     * @return Lowercase 32-character hexadecimal string of the 128-bit truncated HMAC,
     * or null if HMAC computation fails
     */
    fun hmacSha256(data: String, key: String): String? {
        return try {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "HmacSHA256"))

            // HMAC-SHA256 always yields 32 bytes, so taking 16 keeps exactly half.
            val hashBytes = mac.doFinal(data.toByteArray(StandardCharsets.UTF_8))

            // %02x formats a Byte as two unsigned digits, so -1 becomes ff and 10 becomes 0a,
            // giving 32 characters in all.
            hashBytes
                .take(16) // 128 bits
                .joinToString("") { "%02x".format(it) }

        } catch (e: Exception) {
            Logger.e("HashingUtils", "Failed to compute HMAC-SHA256: ${e.message}")
            null
        }
    }
}
