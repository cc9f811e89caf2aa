/*
 * Receives the two rates a ChannelFilter measures: download and upload, in bytes per second.
 */
package unnamed;

public interface CoordinateListener {
    void onCoordinates(double download, double upload);
}
