/*
 * Keeps one shared list of SuccessCallback listeners and passes a NamedValue payment result on to
 * each of them. getInstance creates the single manager lazily with double-checked locking, and
 * dispatchResult reads the public listeners list directly.
 */
package app.config2;

import callback.SuccessCallback;
import app.model.info.NamedValue;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 支付回调管理类
 */
public class PayCallbackManager {
    /**
     * Copy-on-write lets dispatchResult iterate a snapshot while other threads add or remove
     * listeners, without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<SuccessCallback> listeners = new CopyOnWriteArrayList<SuccessCallback>();
    public static PayCallbackManager instance;

    public static PayCallbackManager getInstance() {
        if (instance == null) {
            synchronized (PayCallbackManager.class) {
                if (instance == null) {
                    instance = new PayCallbackManager();
                }
            }
        }
        return instance;
    }

    public void onPayFinished( NamedValue result) {

    }

    public void dispatchResult(NamedValue result) {
        if (result == null) return;
        for (SuccessCallback callback : listeners) {
            if(callback == null) continue;
            // Codes 0 and 2 both count as success; any other code, e.g. 1, calls onError with -1
            // and the result's key.
            if (result.code == 0 || result.code == 2 ) {
                callback.onSuccess();
            }else {
                callback.onError(-1, result.key);
            }
        }
    }
}
