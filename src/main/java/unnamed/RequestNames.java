/*
 * Names passed between screens ("req_name" extras) and the defaults of player settings.
 */
package unnamed;

import java.util.TimeZone;

public class RequestNames {
    public static final String SETTINGS = "settings";
    public static final String DEFAULT_STREAM_FORMAT = "Default";
    public static final String DEFAULT_PLAYER = "Default Player";
    public static final String DEFAULT_TIME_FORMAT = "HH:mm";
    public static final String DEFAULT_TIME_ZONE = TimeZone.getDefault().getID();
}
