/*
 * Loads a rewarded video by slot id and keeps the SDK object until failure or close. showAd calls
 * AdSettings.forwardInit with the activity before showing. A single playing flag is set on show
 * and cleared on reward or close; shouldSkipAd returns it so the back key can be held while the
 * video plays. A verified reward records a reward step and forwards true with the slot name to
 * AdSettings.forwardSetting.
 */
package ad.interstitial.plaque;

import ad.base.agent.AdItem;
import ad.base.agent.AdViewHost;
import app.ad.log.LogUtils;
import app.callback.AdSettings;
import app.launch.SdkManager;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * 激励视频：加载、展示，播放完成发放奖励；播放中返回键不能跳过广告
 */
public class RewardAdManager {
    private static final String TAG = "RewardAdManager";
    private final SparseArray<UnifiedVivoRewardVideoAd> rewardAds = new SparseArray<>();
    /**
     * Shared by every slot, so any video that is showing without a reward yet makes shouldSkipAd
     * true.
     */
    private boolean playing;

    public void loadAd(final AdItem item) {
        AdParams adParams = new AdParams.Builder(item.getPositionId()).build();
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(SdkManager.getInstance().getTopActivity(), adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logDebug(TAG, "reward video ready " + item.getId());
                item.reportReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                LogUtils.logDebug(TAG, "reward video failed " + error.getCode() + " " + error.getMsg());
                rewardAds.remove(item.getId());
                item.reportLoadError(error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                playing = true;
                item.reportShow();
                item.reportExposure();
            }

            @Override
            public void onAdClick() {
                item.reportClick();
            }

            @Override
            public void onRewardVerify() {
                // Cleared on reward so back is no longer held once the reward is granted.
                playing = false;
                // Records "step|reward|<positionId>".
                item.reportStep("reward", item.getPositionId());
                AdSettings.getInstance().forwardSetting(true, item.getName());
            }

            @Override
            public void onAdClose() {
                playing = false;
                rewardAds.remove(item.getId());
                item.release();
            }
        });
        rewardAds.put(item.getId(), rewardAd);
        rewardAd.loadAd();
    }

    public void showAd(AdItem item, AdViewHost host) {
        UnifiedVivoRewardVideoAd rewardAd = rewardAds.get(item.getId());
        // Prefers the host's activity and falls back to the top activity. With neither, or with no
        // loaded video, the slot is marked FAILED instead.
        Activity activity = host != null && host.getActivity() != null ? host.getActivity() : SdkManager.getInstance().getTopActivity();
        if (rewardAd == null || activity == null) {
            item.reportFailure("showReward", "no reward video loaded");
            return;
        }
        // Called before showAd, so it runs before any reward callback for this show.
        AdSettings.getInstance().forwardInit(activity, item.getName());
        rewardAd.showAd(activity);
    }

    public void finishAd(AdItem item) {
        // Finishes the activity held weakly by AdAdapter.rewardActivity if it is alive; the map
        // and the playing flag are untouched.
        Activity activity = com.app.ad.adapter.AdAdapter.rewardActivity != null
                ? com.app.ad.adapter.AdAdapter.rewardActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void removeAd(AdItem item) {
        // Only removes the object; nothing is reported.
        rewardAds.remove(item.getId());
    }

    /**
     * 视频播放中（尚未发放奖励）返回键由广告拦下
     */
    public boolean shouldSkipAd() {
        return playing;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
