/*
 * Empty interface; NativeAdView.bindAdData takes it as its loader argument.
 */
package app.ads.view;

public interface AdLoaderBase {
}
