/*
 * Carries an optional throwable and an error message defaulting to its message.
 */
package com.quavetia.networking.retrofit

data class PSCloudError(
    val throwable: Throwable? = null,
    val errorMsg: String? = throwable?.message
)
