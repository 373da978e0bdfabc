/*
 * Listener with two callbacks: coded named events, and stats with duration and data.
 */
package sdk.lifecycle;

public interface StatsListener {
    public void onEvent(int code, String name, String content);
    public void onStats(String plugName, int duration, String file, String jsonData);
}
