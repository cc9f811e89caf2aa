/*
 * Keys of the app-wide flags that PrefManager reads.
 */
package unnamed;

public class Global {
    public static final String IS_SHOW_TEST_SCREEN = "is_show_test_screen";
}
