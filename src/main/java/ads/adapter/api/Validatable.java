/*
 * Single validity check shared by the banner, interstitial, rewarded and app-wall adapters.
 */
package ads.adapter.api;

public interface Validatable {
    boolean isValid();
}
