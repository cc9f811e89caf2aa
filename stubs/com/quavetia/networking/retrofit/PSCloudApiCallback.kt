/*
 * Stand-in (cloud account SDK, a sign-in service that is not rebuilt): the answer of one cloud
 * call, delivered on the main thread.
 */
package com.quavetia.networking.retrofit

interface PSCloudApiCallback {
    fun onSdkError(t: Throwable)
    fun onSdkResponse(response: Any)
}
