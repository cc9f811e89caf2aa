/*
 * Reads the remote configuration's app mode.
 */
package unnamed;

public class AppModeUtils {
    /** The "adfree" app mode shows no ads. */
    public static boolean isAdFreeMode(String appMode) {
        return "adfree".equalsIgnoreCase(appMode);
    }
}
