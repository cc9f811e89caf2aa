/*
 * Stand-in for media3's opt-in marker (media3 is not served here): a plain annotation with no
 * behaviour.
 */
package androidx.media3.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UnstableApi {
}
