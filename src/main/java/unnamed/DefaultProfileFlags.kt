/*
 * Build switch: the code login offers to remember the login (its credentials and the playlist as
 * the default one).
 */
package unnamed

object DefaultProfileFlags {

    @JvmStatic
    fun isEnabled(): Boolean = true
}
