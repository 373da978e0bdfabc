package sdk.lifecycle;

import ads.sdk.listener.OfferAdListener;

import android.app.Activity;
import android.content.Context;

import com.platform.social.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements OfferAdListener {
    @Override
    public void ensureInstance() {
        SocialManager.getInstance();
    }

    @Override
    public void init(Context context) {
        SocialManager.getInstance().init();

    }

    @Override
    public void onResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }
}
