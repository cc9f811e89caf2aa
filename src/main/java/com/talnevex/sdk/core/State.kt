/*
 * The SDK's stored run state.
 */
package com.talnevex.sdk.core

enum class State {
    STOPPED,
    STARTED
}
