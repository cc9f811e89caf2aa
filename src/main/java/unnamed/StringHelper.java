/*
 * Text checks.
 */
package unnamed;

public class StringHelper {
    /** True for null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
