/*
 * What the video player is asked to play: a title, an address and the player chosen for it.
 */
package com.zalnotec.androidx.videoplayer.models;

import java.io.Serializable;

public class PlayerModel implements Serializable {
    private String media_name;
    private String media_url;
    private String what;

    public String getMedia_name() { return media_name; }
    public void setMedia_name(String media_name) { this.media_name = media_name; }
    public String getMedia_url() { return media_url; }
    public void setMedia_url(String media_url) { this.media_url = media_url; }
    public String getWhat() { return what; }
    public void setWhat(String what) { this.what = what; }
}
