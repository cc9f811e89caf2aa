/*
 * App-wide constants.
 */
package unnamed;

public class Constants {
    /** Folder name that stands for the package name in a recording path on a USB drive. */
    public static final String REPLACEMENT_PACKAGE_NAME = "IPTVPlayer";
    public static final int DEFAULT_SORT = 0;
}
