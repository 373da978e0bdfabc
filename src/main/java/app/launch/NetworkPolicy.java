package app.launch;

/**
 * What the game gives SdkBootstrap.initWithConfig once consent is given: whether all logs are printed
 * (secure) and whether the ad module is started (compressed).
 */
public class NetworkPolicy {
    public final boolean secure;
    public final boolean compressed;

    public NetworkPolicy(boolean secure, boolean compressed) {
        this.secure = secure;
        this.compressed = compressed;
    }

    public boolean getSecure() {
        return secure;
    }

    public boolean getCompressed() {
        return compressed;
    }
}
