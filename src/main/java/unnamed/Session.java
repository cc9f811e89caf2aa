package unnamed;

/**
 * The cloud account's session of this run: the access token the sign-in gave, null when no one is
 * signed in.
 */
public final class Session {

    private static volatile String accessToken;

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
