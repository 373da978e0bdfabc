/*
 * Wraps VivoUnionSDK behind a lazily created singleton whose public fields hold the shared state:
 * the last result string, a list of pending one-shot StringCallbacks, a privacy flag and an
 * instance-wide ResultCallback. addCallback queues a callback, then delivers the stored result
 * right away when a stored flag is set, or after two seconds when it is not. agreePrivacy forwards
 * agreement to the SDK only when SdkManager reports it. login registers account callbacks that
 * pass login, logout and cancel events to two listeners. registerMissOrderHandler passes the
 * transaction numbers of reported orders to OrderRecordManager.
 */
package app.account.manager;

import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.ad.log.MmkvPrefs;
import app.launch.SdkManager;
import callback.ResultCallback;
import callback.StringCallback;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import sdkcore.lib.pay.order.OrderRecordManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnionAccountManager {

    /**
     * Holds callbacks that each fire once, since notifyResult removes each one after calling it.
     * The copy-on-write list lets that removal happen inside the for-each, because the iterator
     * walks a snapshot.
     */
    public CopyOnWriteArrayList<StringCallback> callbacks = new CopyOnWriteArrayList<>();
    public String result;

    /**
     * Set only after SdkManager reports agreement, so repeated agreePrivacy calls reach the SDK
     * once per instance.
     */
    public boolean privacyAgreed;

    /**
     * Receives every account event in addition to the listener passed to login; it is public, and
     * this class only reads it.
     */
    public ResultCallback listener;
    public static UnionAccountManager instance;

    public static UnionAccountManager getInstance() {
        if (null == instance) {
            synchronized (UnionAccountManager.class) {
                instance = new UnionAccountManager();
            }
        }
        return instance;
    }

    public void addCallback(StringCallback listener) {
        if (!this.callbacks.contains(listener)) {
            this.callbacks.add(listener);
        }

        // Reads the flag with a false default. When it is false, the Runnable reads the result
        // field when it runs, so a result set during the 2000 ms wait is the one delivered. Either
        // way, notifyResult reaches every pending callback, not only the one just added.
        if (MmkvPrefs.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 0x24), false)) {
            notifyResult(result);
        } else {
            // Not ready yet: deliver the stored result after a short delay
            MainThread.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    notifyResult(UnionAccountManager.this.result);
                }
            }, 2000L);
        }
    }

    /**
     * Hands the result (or the stored one if empty) to every pending callback once.
     */
    public void notifyResult(String result) {
        this.result = result;
        // Null or empty input falls back to a stored string. For example, notifyResult(null) with
        // nothing stored leaves result as "", so callbacks get "" and never null.
        if (null == result || result.isEmpty()) {
            this.result = MmkvPrefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 0xeb), "");
        }
        // The list field is public and not final, so it can be replaced with null.
        if (null == callbacks) {
            return;
        }
        for (StringCallback callback : callbacks) {
            if (null != callback) {
                callback.onResult(this.result);
            }
            // Removal also happens for null entries, which clears them. A callback added again
            // later through addCallback fires again.
            callbacks.remove(callback);
        }
    }

    /**
     * Logs and returns at once when agreement was already forwarded. When SdkManager still reports
     * false, nothing is stored, so a later call checks again.
     */
    public void agreePrivacy(Context context) {
        if (privacyAgreed) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0x55),
                    HexDecryptUtils.decrypt(new byte[]{}, 0xd1));
            return;
        }
        boolean hasAgreed = SdkManager.getInstance().isPrivacyAgreed();
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0x6c),
                HexDecryptUtils.decrypt(new byte[]{}, 0x0f) + hasAgreed);
        if (hasAgreed) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0x9e),
                    HexDecryptUtils.decrypt(new byte[]{}, 0x75));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    /**
     * Each call registers a fresh VivoAccountCallback. Every event goes first to the listener
     * argument, then to the instance listener, and each is null-checked.
     */
    public void login(Activity activity, final ResultCallback listener) {
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0xde),
                Base64DecryptUtils.decrypt(new byte[]{}, 0x48));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String uid, String username, String token) {
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0x1d),
                        Base64DecryptUtils.decrypt(new byte[]{}, 0xdd) + username);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setUsername(username);
                accountInfo.setToken(token);
                accountInfo.setUid(uid);
                UnionAccountManager.retainAccountInfo(accountInfo);
                if (listener != null) {
                    // A successful login is reported as onDataReady with uid, username and token
                    // in that order.
                    listener.onDataReady(uid, username, token);
                }
                if (UnionAccountManager.this.listener != null) {
                    UnionAccountManager.this.listener.onDataReady(uid, username, token);
                }
            }

            @Override
            public void onVivoAccountLogout(int result) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0x4a),
                        Base64DecryptUtils.decrypt(new byte[]{}, 0x94) + result);
                if (listener != null) {
                    listener.onProgress(result);
                }
                if (UnionAccountManager.this.listener != null) {
                    UnionAccountManager.this.listener.onProgress(result);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 0x61),
                        HexDecryptUtils.decrypt(new byte[]{}, 0x89));
                if (listener != null) {
                    listener.onFailure();
                }
                if (UnionAccountManager.this.listener != null) {
                    UnionAccountManager.this.listener.onFailure();
                }
            }
        });
    }

    /**
     * Returns its argument unchanged.
     */
    public static AccountInfo retainAccountInfo(AccountInfo accountInfo) {
        return accountInfo;
    }

    /**
     * Reports orders that were paid but not yet confirmed as complete.
     */
    public void registerMissOrderHandler(Context context) {
        // Any Throwable raised while registering, including a missing SDK class, is logged at info
        // level and swallowed, so the caller carries on.
        try {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 0x24),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0x3a));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 0xd4),
                            Base64DecryptUtils.decrypt(new byte[]{}, 0x84) + list);
                    // A null or empty list does nothing.
                    if (null != list && list.size() != 0) {
                        List<String> transNos = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            // Null entries are skipped, and the others are cast to
                            // OrderResultInfo. For example, a list of [a, null, b] logs two orders
                            // and collects two transaction numbers.
                            if (null != list.get(i)) {
                                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0x09),
                                        HexDecryptUtils.decrypt(new byte[]{}, 0x4a)
                                                + ((OrderResultInfo) list.get(i)).getCpOrderNumber()
                                                + HexDecryptUtils.decrypt(new byte[]{}, 0x60)
                                                + ((OrderResultInfo) list.get(i)).getTransNo());
                                transNos.add(((OrderResultInfo) list.get(i)).getTransNo());
                            }
                        }

                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 0x1f),
                                Base64DecryptUtils.decrypt(new byte[]{}, 0x6a) + transNos.size());

                        // the pay part reports an order complete only once its goods were handed to the game
                        for (String transNo : transNos) {
                            // Makes one call per collected number, so a duplicate transaction
                            // number is reported twice.
                            OrderRecordManager.getInstance().onMissOrder(transNo);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 0x94),
                    HexDecryptUtils.decrypt(new byte[]{}, 0xc8) + t);
        }
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * These static accessors take the instance explicitly, so a null argument throws
     * NullPointerException.
     */
    public static String getResult(UnionAccountManager instance) {
        return instance.result;
    }

    public static ResultCallback getListener(UnionAccountManager instance) {
        return instance.listener;
    }
}
