package com.zalnotec.androidx.videoplayer.models.mode_code;

/**
 * The servers of a code login: one entry each for live TV, films and series.
 */
public class ServerInfo {
    private Movie livetv;
    private Movie movie;
    private Show show;

    public Movie getLivetv() {
        return livetv;
    }

    public Movie getMovie() {
        return movie;
    }

    public Show getShow() {
        return show;
    }
}
