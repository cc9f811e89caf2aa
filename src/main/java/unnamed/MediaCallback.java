/*
 * What a StreamLoader reports while it loads a film's or a series' details.
 */
package unnamed;

import java.io.InputStream;

public interface MediaCallback {
    void onStreamStart();

    void onStream(InputStream stream);

    /** The reply's text, on the worker thread. */
    void onResponse(String response);

    /** istrywithgetmethod: the failed request was already the second try, as a GET. */
    void onFailure(String error, int errorcode, boolean istrywithgetmethod);

    /** A MediaInfoModel, or null when the reply held no details. */
    void onMovieInfoLoaded(Object media);

    /** A MediaInfoModel (or null) and the SeriesInfoModel that was passed in, filled. */
    void onSeriesInfoLoaded(Object media, Object seriesInfo);
}
