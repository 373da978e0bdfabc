// Stand-in for the vendor ad service's reward-video view base (not rebuilt): a plain frame that the reward
// screen hands its listeners, ad data and lifecycle to.
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public abstract class RewardBaseView extends FrameLayout {
    public RewardBaseView(Context context) {
        super(context);
    }

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setData(AdModel model, BackUrlInfo backUrlInfo, String sourceAppend, int adSourceType, int renderType);

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract void onBackPressed();

    public abstract void onActivityStop();
}
