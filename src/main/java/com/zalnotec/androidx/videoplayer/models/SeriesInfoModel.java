package com.zalnotec.androidx.videoplayer.models;

/**
 * A series' details as the player_api server gives them (get_series_info): the series and its
 * episodes by season, kept for the seasons screen that the dashboards open.
 */
public class SeriesInfoModel {
    private String series_id;
    /** The reply's "episodes" object: season number to that season's episodes, as JSON. */
    private String episodes;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getEpisodes() {
        return episodes;
    }

    public void setEpisodes(String episodes) {
        this.episodes = episodes;
    }
}
