/*
 * Empty interface; NativeAdView.setAdTarget takes it as its argument.
 */
package app.ads.view;

public interface AdTag {
}
