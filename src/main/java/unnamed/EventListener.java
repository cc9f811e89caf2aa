/*
 * Callback that receives an Event together with its URI string; annotated KeepForSdk.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface EventListener {
    void onEvent(String uri, Event event);
}
