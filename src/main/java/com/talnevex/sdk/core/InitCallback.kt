/*
 * Result of the SDK's initialisation, handed to the caller.
 */
package com.talnevex.sdk.core

interface InitCallback {
    fun onSuccess()
    fun onFailure(message: String)
}
