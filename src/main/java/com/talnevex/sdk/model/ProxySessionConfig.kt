/*
 * Settings of the proxy's sessions, handed to ProxyProtocol and TunneledSession.
 */
package com.talnevex.sdk.model

class ProxySessionConfig
