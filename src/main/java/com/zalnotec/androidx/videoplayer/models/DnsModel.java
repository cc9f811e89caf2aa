/*
 * One server address of the remote configuration's DNS list (Gson model): its URL, title and id,
 * and the per-media addresses a login copies into the connection.
 */
package com.zalnotec.androidx.videoplayer.models;

import com.google.gson.annotations.SerializedName;

public class DnsModel {

    @SerializedName("url")
    private String mUrl;
    @SerializedName("dns_title")
    private String dnsTitle;
    @SerializedName("dns_id")
    private String dnsID;
    /**
     * The five per-media addresses are held apart: one each for live, movie, series, guide and
     * catch-up. Any of them stays null when the JSON does not supply it.
     */
    @SerializedName("live_dns")
    private String liveDns;
    @SerializedName("movie_dns")
    private String movieDns;
    @SerializedName("series_dns")
    private String seriesDns;
    @SerializedName("epg_dns")
    private String epgDns;
    @SerializedName("catchup_dns")
    private String catchupDns;

    /**
     * The getter and setter names follow the field name mUrl as it stands, which is why the getter
     * reads getmUrl.
     */
    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getDnsTitle() {
        return dnsTitle;
    }

    public void setDnsTitle(String dnsTitle) {
        this.dnsTitle = dnsTitle;
    }

    public String getDnsID() {
        return dnsID;
    }

    public void setDnsID(String dnsID) {
        this.dnsID = dnsID;
    }

    public String getLiveDns() {
        return liveDns;
    }

    public void setLiveDns(String liveDns) {
        this.liveDns = liveDns;
    }

    public String getMovieDns() {
        return movieDns;
    }

    public void setMovieDns(String movieDns) {
        this.movieDns = movieDns;
    }

    public String getSeriesDns() {
        return seriesDns;
    }

    public void setSeriesDns(String seriesDns) {
        this.seriesDns = seriesDns;
    }

    public String getEpgDns() {
        return epgDns;
    }

    public void setEpgDns(String epgDns) {
        this.epgDns = epgDns;
    }

    public String getCatchupDns() {
        return catchupDns;
    }

    public void setCatchupDns(String catchupDns) {
        this.catchupDns = catchupDns;
    }
}
