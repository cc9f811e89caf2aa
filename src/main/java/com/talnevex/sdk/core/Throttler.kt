/*
 * Limits the proxy's network use; a TunneledSession runs under one of its network permissions.
 */
package com.talnevex.sdk.core

class Throttler {
    class NwPermission
}
