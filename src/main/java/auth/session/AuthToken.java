/*
 * Holds an app id and the session's access token, open id and absolute expiry time in
 * milliseconds.
 */
package auth.session;

public class AuthToken {

    public String accessToken;
    public String openId;
    public String appId;
    /**
     * Stays -1 until updateToken is called.
     */
    public long expireTime = -1;

    public AuthToken(String appId) {
        this.appId = appId;
    }

    /**
     * Expiry becomes now plus seconds * 1000; "7200" gives now + 7,200,000 ms. Null seconds leaves
     * it at 0, and a non-numeric string throws NumberFormatException after the token is already
     * stored.
     */
    public void updateToken(String token, String seconds) {
        this.accessToken = token;
        expireTime = 0L;
        if (seconds != null) {
            long now = System.currentTimeMillis();
            long expire = Long.parseLong(seconds);
            expireTime = now + expire * 1000L;
        }
    }
}
