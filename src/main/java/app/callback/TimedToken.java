/*
 * A plain holder pairing a token string with a long timestamp, through setters and getters that do
 * no checking.
 */
package app.callback;

public class TimedToken
{
    public long timestamp;
    public String token;

    public void setTimestamp(long ms) {
        timestamp = ms;
    }
    public void setToken(String t) {
        token = t;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public String getToken() {
        return token;
    }

}
