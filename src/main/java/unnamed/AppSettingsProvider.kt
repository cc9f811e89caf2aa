/*
 * Hands out the one InfoAdapter that the player screens put their channel texts through.
 */
package unnamed

object AppSettingsProvider {
    val appSettings = InfoAdapter()
}
