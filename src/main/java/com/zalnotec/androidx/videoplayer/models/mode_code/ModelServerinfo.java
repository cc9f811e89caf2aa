package com.zalnotec.androidx.videoplayer.models.mode_code;

/**
 * The JSON a code login stores on its connection (ConnectionInfoModel.getCodelogindata): the
 * account's expiry under "userInfo" and the server of each content type under "serverInfo".
 */
public class ModelServerinfo {
    private UserInfo userInfo;
    private ServerInfo serverInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    /** The account part; exp_date is in epoch seconds, as the Xtream panels give it. */
    public static class UserInfo {
        private String exp_date;
        private String username;
        private String status;
        private String is_trial;

        public String getExpDate() {
            return exp_date;
        }

        public String getUsername() {
            return username;
        }

        public String getStatus() {
            return status;
        }

        public String getIsTrial() {
            return is_trial;
        }
    }
}
