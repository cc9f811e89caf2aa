/*
 * Info/SysInfo message: the system info map plus clientId, which overrides any key of the same
 * name.
 */
package com.talnevex.sdk.telemetry

import com.talnevex.sdk.system.SystemInfo

class SystemInfoMessage(clientId: String, info: SystemInfo) :
    MessageBase("Info", "SysInfo", info.toMap() + Pair("clientId", clientId))
