package unnamed;

import android.text.TextUtils;

import com.dorvobex.rain.player.R;
import com.zalnotec.androidx.videoplayer.MyApplication;

/**
 * Texts for the cloud account's answers.
 */
public class ErrorUtils {

    /** The answer to a removed device. */
    public static final String DEVICE_REMOVED = "DEVICE_REMOVED";

    /** The error's own message, or the fallback when it has none. */
    public static String getErrorMessage(Throwable throwable, String fallback) {
        String message = throwable != null ? throwable.getMessage() : null;
        return TextUtils.isEmpty(message) ? fallback : message;
    }

    /** The text for the account's answer to a device request, or null for an empty answer. */
    public static String getDeviceErrorMessage(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (DEVICE_REMOVED.equals(code)) {
            return MyApplication.getContext().getString(R.string.device_removed);
        }
        return code;
    }
}
