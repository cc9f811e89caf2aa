/*
 * The text shown for a failed call: the error's own message, else the given fallback.
 */
package unnamed

object ErrorMessages {

    @JvmStatic
    fun messageFor(error: Throwable?, fallback: String): String =
        error?.message?.takeIf { it.isNotBlank() } ?: fallback
}
