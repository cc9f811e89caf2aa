/*
 * Provides logging entry points that discard every message. The untagged overloads do nothing, and
 * the tagged overloads build a bracketed string with compose and then drop it. No output is ever
 * produced, and any exception passed in is ignored.
 */
package com.talnevex.sdk.utils

class Logger {

    companion object {
        private const val TAG = "MSV"

        /**
         * For tag UsageProvider and message hi, this yields [UsageProvider] hi.
         */
        private fun compose(tag: String, msg: String): String =
            "[$tag] $msg"

        // No-op versions
        fun e(msg: String) {}
        fun w(msg: String) {}
        fun i(msg: String) {}
        fun d(msg: String) {}

        // No-op versions with exception
        fun e(msg: String, e: Throwable) {}
        fun d(msg: String, e: Throwable) {}

        // Custom tag: the message is composed but not written anywhere
        fun i(tag: String, msg: String) {
            compose(tag, msg)
        }

        fun w(tag: String, msg: String) {
            compose(tag, msg)
        }

        fun d(tag: String, msg: String) {
            compose(tag, msg)
        }

        fun e(tag: String, msg: String) {
            compose(tag, msg)
        }

        fun d(tag: String, msg: String, e: Throwable) {
            compose(tag, msg)
        }

        fun e(tag: String, msg: String, e: Throwable) {
            compose(tag, msg)
        }
    }
}
