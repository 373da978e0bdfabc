/*
 * Declares the ad-layer contract AdBaseView implements: set a close listener, show in a host,
 * close, and handle a click.
 */
package app.ad.base;

import ad.base.agent.AdViewHost;

public interface AdLayer {
    void setCloseListener(AdCloseListener listener);
    void show(AdViewHost adView);
    void close();
    void onClick();
}
