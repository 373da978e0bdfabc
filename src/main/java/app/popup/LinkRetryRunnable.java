/*
 * Delayed retry for a link tap that fetches the top activity again when run and opens the span's
 * url.
 */
package app.popup;

import app.launch.SdkManager;

public class LinkRetryRunnable implements Runnable {
    private final LinkClickSpan span;

    public LinkRetryRunnable(LinkClickSpan span) {
        this.span = span;
    }

    @Override
    public void run() {
        PromoPopup.openLink(SdkManager.getInstance().getTopActivity(), this.span.url);
    }
}
