/*
 * The server list of a code login (ConnectionInfoModel.getCodelogindata, read with Gson):
 * {"serverInfo": {"livetv": {"url": ...}}}.
 */
package com.zalnotec.androidx.videoplayer.models.mode_code;

public class ModelServerinfo {
    private ServerInfo serverInfo;

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public static class ServerInfo {
        private Server livetv;

        public Server getLivetv() {
            return livetv;
        }
    }

    public static class Server {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
