/*
 * Fixed strings shared by the screens.
 */
package unnamed;

public class StringConstants {
    /** Part of the package name of a recording plugin app; the dashboards look for it among the installed apps. */
    public static final String RECORDING_PLUGIN_PACKAGE = "recording";
    /** Name of the background image the recording plugin is told to use. */
    public static final String SELECTED_BACKGROUND_IMAGE = "default_background";
    /** The YouTube apps a trailer may open in, TV first. */
    public static final String[] YOUTUBE_PACKAGES = {"com.google.android.youtube.tv", "com.google.android.youtube"};
    /** The cast manager of an external cast app, when one is connected. */
    public static Object CAST_MANAGER;
}
