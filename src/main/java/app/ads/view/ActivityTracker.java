/*
 * Marker listener type adding nothing to the inherited Ad.AdEventListener callbacks.
 */
package app.ads.view;

import app.ads.sdk.api.Ad;

public interface ActivityTracker extends Ad.AdEventListener {
}
