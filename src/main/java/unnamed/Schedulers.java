/*
 * The Glide request options of the dashboards' backdrop images.
 */
package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Schedulers {

    /** Backdrops are kept in the disk cache, so moving along a row does not fetch them again. */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
