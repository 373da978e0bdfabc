/*
 * Runs a task on the main thread: inline when the caller is already there, otherwise handed to
 * MainThread.post2.
 */
package app.ad.log;

import android.os.Looper;

public class MainThreadRunner {

    public static void runOnMainThread(final Runnable task) {
        //先判断一下当前所处线程。
        boolean usedByMainThread = Looper.myLooper() == Looper.getMainLooper();
        //如果就是主线程,直接执行
        if (usedByMainThread) {
            // In this branch the task finishes before this method returns.
            task.run();
        }//if
        else {//如果不是主线程,就post到主线程去操作
            MainThread.post2(task);
        }
    }//runOnMainThread
}
