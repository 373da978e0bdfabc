/*
 * Native ad card view that passes its context and ad data to NativeAdCardView and adds no behavior
 * of its own.
 */
package app.sdk.ad.nativead.pair;

import ad.pair.NativeAdCardView;
import app.ad.holder.NativeAdData;

import android.content.Context;

/**
 * 内嵌广告：以卡片样式嵌入游戏界面的原生广告
 */
public class EmbeddedAdView extends NativeAdCardView {
    public EmbeddedAdView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }
}
