/*
 * Gives one shared Handler from LogHandler.getInstance and wraps posting Runnables to it, either
 * right away or after a delay in milliseconds.
 */
package app.ad.log;

import app.core.LogHandler;

import android.os.Handler;

//创建handler
public class MainThread {
    /**
     * Because this holder is a nested class, the JVM initializes it, and so calls
     * LogHandler.getInstance, only on the first use of getHandler.
     */
    public static class HandlerHolder {
        public static final Handler handler = LogHandler.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }

    public static void post2(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }
}
