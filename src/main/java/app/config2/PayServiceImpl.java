package app.config2;

import ads.sdk.listener.ActivityResultListener;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.razerdp.annotations.modules.ServiceImpl;

/**
 * 支付模块在服务表里的位置（ActivityResultListener）：启动、生命周期与 Activity 结果交给 OrderPayManager。
 * 生命周期方法按 SdkBootstrap 的分派对应（与其它服务实现相同）。
 */
@ServiceImpl
public class PayServiceImpl implements ActivityResultListener {

    @Override
    public void attachApp(Application app, Context context) {
        OrderPayManager.getInstance().applicationAttachBaseContext(app, context);
    }

    @Override
    public void onAppCreated(Application app) {
        OrderPayManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void init(Context context) {
        OrderPayManager.getInstance().init(context);
    }

    @Override
    public void onAppStopped() {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        OrderPayManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }
}
