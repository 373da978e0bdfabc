/*
 * Singleton payment hub. init builds the channels once. pay records the order with OrderManager,
 * rejects it when the quota check returns true or no channel serves its pay type, and otherwise
 * hands it to that channel. Results come back through notifyOrder, which counts the order against
 * the quota and fans it out to the PayCallbacks, while updateOrder informs the OrderListeners.
 * Activity events are forwarded to every created channel in creation order.
 */
package app.config2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import app.launch.SdkManager;
import com.game.pay.channel.ChannelPayment;
import com.game.sdk.GameSdkBridge;
import com.o.O.vivo.VivoPay;
import com.pay.base.BasePayChannel;
import java.util.ArrayList;
import java.util.List;
import sdkcore.lib.pay.order.ConfigManager;

/**
 * 支付中枢：创建并登记支付渠道，下单交给当前渠道（前后都过未成年人限额），把渠道的结果分发给监听
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    /**
     * The listener lists are copied under their own lock before each dispatch, so a callback can
     * add listeners without disturbing the loop.
     */
    private final List<PayCallback> callbacks = new ArrayList<>();
    private final List<OrderListener> orderListeners = new ArrayList<>();
    private final List<PaySubResultCallback> subResultCallbacks = new ArrayList<>();
    private final List<BasePayChannel> channels = new ArrayList<>();
    private final DailyQuota quota = new DailyQuota();
    private Context context;
    /**
     * -1 means no pay type was chosen with setPayType.
     */
    private int payType = -1;
    private int musicState;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;
    private Runnable privilegeGameCallback;
    private CertificationListener certificationListener;
    private boolean inited;

    public interface PayCallback {
        void onFeeInfo(BasePayChannel payChannel);

        void onPayResult(PayOrder order);
    }

    public interface PayActionCallback {
        void onPayResult(PayOrder order);

        void onPayFailed();
    }

    public interface OrderListener {
        void onOrderResult(PayOrder order);
    }

    public interface CertificationListener {
    }

    public interface PaySubResultCallback {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        init(SdkManager.getInstance().getContext());
    }

    /** 创建渠道（联运渠道 107、渠道选择 13）并初始化；渠道的 init 自己决定是否登记、是否就绪 */
    public synchronized void init(Context context) {
        // A null context returns before inited is set, so a later call with a real context still
        // initialises.
        if (inited || context == null) {
            return;
        }
        inited = true;
        // the engine bridge hears each result (MguykD) and hands it to the game's pay listeners
        GameSdkBridge.registerCallbacks();
        // The application context is kept so the manager does not hold on to an activity.
        this.context = context.getApplicationContext();
        quota.loadPrefs("pay_quota");
        VivoPay vivoPay = new VivoPay();
        // Only this channel is registered with the lookup that getPayChannel uses; both channels
        // receive init and the activity events.
        app.sdk.pay.config.ConfigManager.getInstance().registerChannel(vivoPay);
        channels.add(vivoPay);
        channels.add(new ChannelPayment());
        for (BasePayChannel channel : channels) {
            // Each channel gets the application context, in the order the channels were added.
            channel.init(this.context);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.context = context;
    }

    public void applicationOnCreate(Application application) {
        this.context = application;
    }

    public BasePayChannel getPayChannel(int payType) {
        return app.sdk.pay.config.ConfigManager.getInstance().getPayChannel(payType);
    }

    /** 设定的支付方式，未设定时为第一个渠道的 */
    public int getDefaultPayType() {
        if (payType != -1) {
            return payType;
        }
        // With no type set, this is VivoPay's pay type because it is added first; before init it
        // is -1.
        return channels.isEmpty() ? -1 : channels.get(0).getPayType();
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** 没有接应用市场 */
    public int getMarketType() {
        return 0;
    }

    /**
     * 下单：商品码、商品名、支付方式、应用码、计费码、凭证码、金额（分）、时长、日期
     */
    public void pay(String orderCode, String orderName, int payType, String appCode, String feeCode,
                    String voucherCode, int amount, int celebrateTime, String celebrateDate) {
        PayOrder order = new PayOrder();
        order.setOrderNo(orderCode);
        order.setProductName(orderName);
        // The fee code travels in the pay URL field.
        order.setPayUrl(feeCode);
        order.setDesc(orderName);
        // The amount in fen goes into the order's status field, which the quota check reads
        // through getStatus.
        order.setstatus(amount);
        // Zero or a negative value picks the default channel's type.
        order.setPayType(payType > 0 ? payType : getDefaultPayType());
        order.addExtra("appCode", appCode);
        order.addExtra("voucherCode", voucherCode);
        pay(order);
    }

    /** 下单：记下订单，过限额，交给订单的支付方式对应的渠道 */
    public void pay(PayOrder order) {
        // The order is recorded before any check, so rejected orders are also listed by
        // OrderManager.
        OrderManager.getInstance().record(order);
        // A true result rejects the order with code 1 and reports it without reaching any channel.
        if (quota.checkQuota(order.getStatus())) {
            order.setErrorCode(1);
            notifyOrder(order);
            return;
        }
        BasePayChannel channel = getPayChannel(order.getPayType());
        if (channel == null) {
            // -2 marks an order that no channel served, and OrderManager does not count it as
            // pending.
            order.setErrorCode(-2);
            notifyOrder(order);
            return;
        }
        // The order is filled from the channel before the channel starts on the current top
        // activity.
        order.applyPayInfo(channel);
        channel.pay(SdkManager.getInstance().getTopActivity(), order);
    }

    /** 渠道的支付结果：记入限额，交给支付结果的回调（订单状态的更新走 updateOrder） */
    public void notifyOrder(PayOrder order) {
        // Usage is recorded first, so the quota already includes this order when the callbacks
        // run.
        quota.recordUsage(order);
        List<PayCallback> list;
        synchronized (callbacks) {
            list = new ArrayList<>(callbacks);
        }
        for (PayCallback callback : list) {
            callback.onPayResult(order);
        }
    }

    public void updateOrder(PayOrder order) {
        List<OrderListener> list;
        synchronized (orderListeners) {
            list = new ArrayList<>(orderListeners);
        }
        for (OrderListener listener : list) {
            listener.onOrderResult(order);
        }
    }

    public void handlePayFailure(PayOrder order) {
        // Failures take the same path as any other result, including the quota record.
        notifyOrder(order);
    }

    public void onChannelInited(BasePayChannel channel) {
        List<PayCallback> list;
        synchronized (callbacks) {
            list = new ArrayList<>(callbacks);
        }
        for (PayCallback callback : list) {
            // Each PayCallback learns through onFeeInfo that this channel is ready.
            callback.onFeeInfo(channel);
        }
    }

    public void addCallback(PayCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void addOrderListener(OrderListener listener) {
        synchronized (orderListeners) {
            orderListeners.add(listener);
        }
    }

    public void addPaySubResultCallback(PaySubResultCallback callback) {
        subResultCallbacks.add(callback);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every created channel sees each result, whatever its request code.
        for (BasePayChannel channel : channels) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayChannel channel : channels) {
            channel.onNewIntent(intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BasePayChannel channel : channels) {
            channel.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (BasePayChannel channel : channels) {
            channel.onResume(activity);
        }
    }

    /** 渠道不处理创建、开始与销毁 */
    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void setGameExitCallback(Runnable callback) {
        this.gameExitCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public void setvivoPrivilegeGame(Runnable callback) {
        this.privilegeGameCallback = callback;
    }

    public void setCCertificationListener(CertificationListener listener) {
        this.certificationListener = listener;
    }

    public boolean isExitGame() {
        return true;
    }

    /** 游戏要退出：先走渠道的退出流程，没有时用游戏给的回调 */
    public void openExitGame() {
        // A true result means the channel ran its own exit flow, so the game callbacks are
        // skipped.
        if (ConfigManager.getInstance().openExitGame()) {
            return;
        }
        // The open-exit callback takes precedence over the plain exit callback; with neither set,
        // nothing happens.
        Runnable callback = openExitGameCallback != null ? openExitGameCallback : gameExitCallback;
        if (callback != null) {
            callback.run();
        }
    }

    /** 没有“更多游戏”页 */
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean openAppraise() {
        // Returns false when neither init nor the application hooks supplied a context.
        return context != null && openMarket(context.getPackageName());
    }

    /** 打开应用市场里的应用页 */
    public boolean openMarket(String packageName) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity == null || packageName == null) {
            return false;
        }
        try {
            // Any failure to start the activity, such as no app handling market links, returns
            // false.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 实名认证由联运 SDK 做，这里不算已认证 */
    public boolean isCertificationed() {
        return false;
    }

    public void openCertification(CertificationListener listener) {
        this.certificationListener = listener;
    }

    public void setMusicState(int state) {
        this.musicState = state;
    }

    public void setOrientation(int orientation) {
        applyOrientation(orientation);
    }

    public void applyOrientation(int orientation) {
        Activity activity = SdkManager.getInstance().getTopActivity();
        if (activity != null) {
            // With no top activity, the request is dropped.
            activity.setRequestedOrientation(orientation);
        }
    }

    /** 插屏由广告模块自己展示 */
    public void showInterstitial() {
    }
}
