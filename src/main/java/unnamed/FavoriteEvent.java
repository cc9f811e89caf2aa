/*
 * Posted on the event bus when a channel's favourite mark changes.
 */
package unnamed;

import com.zalnotec.androidx.videoplayer.models.LiveChannelModel;

public class FavoriteEvent {
    public final boolean favourite;
    public final int position;
    public final LiveChannelModel channel;

    public FavoriteEvent(boolean favourite, int position, LiveChannelModel channel) {
        this.favourite = favourite;
        this.position = position;
        this.channel = channel;
    }
}
