/*
 * Hands Android messages sent to one shared handler on to the listeners registered with it. The
 * single instance is created lazily through the nested holder class, so every caller of
 * getInstance gets the same handler. Because it is bound to the main looper, handleMessage and
 * every listener callback run on the main thread. Listeners are registered through the public
 * vector. When none are registered, a message is only logged as an error.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class LogHandler extends Handler {
    public final static String TAG = LogHandler.class.getSimpleName();

    public static class SingletonHolder {
        public final static LogHandler INSTANCE = new LogHandler();

        public static LogHandler getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static LogHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Vector methods are synchronized, so listeners can be added from other threads while messages
     * are dispatched.
     */
    public Vector<Listener> listeners = new Vector<>();

    public LogHandler() {
        super(Looper.getMainLooper());
        Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 227));
    }


    //listener
    public interface Listener {
        void onMessage(Message msg);
    }

    public final void notifyListeners(Message msg) {
        Object[] listeners = this.listeners.toArray();
        // Walks a snapshot array from last to first, so the most recently added listener hears
        // each message first. A listener that edits the vector during its callback does not affect
        // this pass.
        for (int i = listeners.length - 1; i >= 0; i--) {
            Listener listener = (Listener) listeners[i];
            listener.onMessage(msg);
        }
    }

    public synchronized int listenerCount() {
        return this.listeners.size();
    }

    @Override
    public void handleMessage(Message msg) {
        // Listeners see the message only after the base handler has had its turn.
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            notifyListeners(msg);
        } else {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 13));
        }
    }


}
