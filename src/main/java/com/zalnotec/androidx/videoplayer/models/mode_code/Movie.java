package com.zalnotec.androidx.videoplayer.models.mode_code;

/**
 * One content server of a code login: an Xtream panel (type "Xtream", with its own credentials)
 * or an M3U address, and whether it is switched on.
 */
public class Movie {
    private String type;
    private boolean status;
    private String m3url;
    private String username;
    private String passowrd;
    /** The Xtream panel's address. */
    private String url;

    public String getType() {
        return type;
    }

    public boolean getStatus() {
        return status;
    }

    public String getM3url() {
        return m3url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassowrd() {
        return passowrd;
    }

    public String getUrl() {
        return url;
    }
}
