/*
 * How the code login form looks for an app code: which fields it shows, whether the server is
 * picked from the code's DNS list, and which extra options the code offers. Gson fills it from the
 * code_mode_config_json argument of DnsCodeLoginFragment; fields left out keep these defaults.
 */
package unnamed

class CodeModeConfig {
    var showPlaylistName: Boolean = false
    var showUsername: Boolean = true
    var showPassword: Boolean = true
    var useDnsList: Boolean = true
    var hasCustomCode: Boolean = false
    var hasDefaultCode: Boolean = false
    var hasUserList: Boolean = false
    var hasVpn: Boolean = false
}
