/*
 * Wraps an init callback so that any Exception thrown by the caller's handler is caught and logged
 * instead of propagating; Errors still pass through.
 */
package com.talnevex.sdk.utils

import com.talnevex.sdk.core.InitCallback

class SafeCallbackWrapper(private val callback: InitCallback) : InitCallback {
    
    override fun onSuccess() {
        try {
            callback.onSuccess()
        } catch (e: Exception) {
            Logger.e("Init success handler failed: $e")
        }
    }

    override fun onFailure(message: String) {
        try {
            callback.onFailure(message)
        } catch (e: Exception) {
            Logger.e("Init failure handler failed: $e")
        }
    }
}
