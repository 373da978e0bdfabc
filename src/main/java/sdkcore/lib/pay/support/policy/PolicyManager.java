/*
 * Starts the vivo union SDK from the app's config and privacy state, then asks UnionAccountManager
 * to pass on privacy consent and to register a missed-order handler. Login checks also go to
 * UnionAccountManager. init is meant for app start, after the privacy choice.
 */
package sdkcore.lib.pay.support.policy;

import android.app.Activity;
import android.app.Application;
import app.account.manager.UnionAccountManager;
import app.ad.log.LogUtils;
import app.launch.SdkManager;
import callback.ResultCallback;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import sdkcore.lib.pay.order.ConfigManager;

/**
 * 渠道的帐号策略：启动时（用户同意隐私之后）初始化联运 SDK，把同意隐私转交给它，注册补单处理；
 * 登录检查交给 UnionAccountManager
 */
public class PolicyManager {
    private static final PolicyManager INSTANCE = new PolicyManager();
    private String channel;

    public static PolicyManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        // The privacy flag is read once here, so a later change of consent is not seen by this
        // config.
        configInfo.setPassPrivacy(SdkManager.getInstance().isPrivacyAgreed());
        configInfo.setAppType(1);
        try {
            // the app id is read with the key VivoPay.PayRequest reads it with
            String appId = ConfigManager.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 70));
            VivoUnionSDK.initSdk(app, appId, false, configInfo);
        } catch (RuntimeException e) {
            LogUtils.logInfo("PolicyManager", "union SDK init stopped: " + e.getMessage());
        }
        UnionAccountManager.getInstance().agreePrivacy(app);
        UnionAccountManager.getInstance().registerMissOrderHandler(app);
    }

    /** 登录检查：结果（帐号或失败）到 callback */
    public void checkPolicy(Activity activity, ResultCallback callback) {
        // The result, an account or a failure, arrives later through callback.
        UnionAccountManager.getInstance().login(activity, callback);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
