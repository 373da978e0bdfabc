/*
 * Lazily builds one provider that reads identifier values through a ProviderAccessor on a
 * dedicated handler thread and keeps them in static fields. A load call returns the stored value
 * when present. Otherwise it posts a query, blocks on the shared lock until the worker stores the
 * result and notifies, then registers a content observer so later changes re-run the query without
 * a waiting caller. Loads and worker queries bump hit or miss counters per type, and a scheduled
 * task writes those counters through the accessor and zeroes them. Public access is gated by a
 * reflective check whose success is cached.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataProvider {
    /**
     * Every query runs on this thread; workerHandler delivers messages to its looper, one at a
     * time.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    private static volatile DataProvider instance;
    private static Context appContext;
    /**
     * Shared monitor: sendAndWait waits on it, and the worker notifies it after every kind-11
     * message, whatever its kind or outcome.
     */
    private static Object lock = new Object();

    /**
     * Types 0 and 1 are recorded by loadFirstId and loadSecondId; types 8, 9 and 10 are recorded
     * by the worker after queries of kinds 0, 1 and 2. A non-null value counts as a hit. The flush
     * task zeroes all of them.
     */
    private static int typeZeroHits = 0;
    private static int typeZeroMisses = 0;
    private static int typeOneHits = 0;
    private static int typeOneMisses = 0;
    private static int typeTwoHits = 0;
    private static int typeTwoMisses = 0;
    private static int typeEightHits = 0;
    private static int typeEightMisses = 0;
    private static int typeNineHits = 0;
    private static int typeNineMisses = 0;
    private static int typeTenHits = 0;
    private static int typeTenMisses = 0;

    /**
     * Results stored by the worker for kinds 0, 1, 2 and 4. Kinds 0 and 4 overwrite with null when
     * the query finds nothing, while kinds 1 and 2 keep the previous value.
     */
    private static String firstId;
    private static String secondId;
    private static String thirdId;
    private static String fourthId;
    /**
     * Created by the constructor and read by the worker handler and by the flush task.
     */
    private static volatile ProviderAccessor cacheStore;

    /**
     * Each observer is registered at most once, by registerObserver, and reposts its kind to the
     * worker whenever its URI changes.
     */
    private static ChangeObserver globalObserver;
    private static ChangeObserver keyObserver;
    private static ChangeObserver packageObserver;

    /**
     * Set only by verifyAccess; while it is false, isVerified repeats the reflective check on
     * every call.
     */
    private static boolean verified;

    public static int getTypeZeroHits() {
        return typeZeroHits;
    }

    public static int getTypeZeroMisses() {
        return typeZeroMisses;
    }

    public static int getTypeTenMisses() {
        return typeTenMisses;
    }

    public static int getTypeEightMisses() {
        return typeEightMisses;
    }

    public static ProviderAccessor getCacheStore() {
        return cacheStore;
    }

    public static String getFirstId() {
        return firstId;
    }

    public static String getSecondId() {
        return secondId;
    }

    public static String getThirdId() {
        return thirdId;
    }

    public static int getTypeEightHits() {
        return typeEightHits;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getTypeNineMisses() {
        return typeNineMisses;
    }

    public static int getTypeOneHits() {
        return typeOneHits;
    }

    public static int getTypeOneMisses() {
        return typeOneMisses;
    }

    public static int getTypeNineHits() {
        return typeNineHits;
    }

    public static int getTypeTwoHits() {
        return typeTwoHits;
    }

    public static int getTypeTwoMisses() {
        return typeTwoMisses;
    }

    public static int getTypeTenHits() {
        return typeTenHits;
    }

    /**
     * Each setter returns its argument so the flush task can zero several counters in one nested
     * expression.
     */
    public static int setTypeZeroHits(int value) {
        typeZeroHits = value;
        return value;
    }

    public static int setTypeTenMisses(int value) {
        typeTenMisses = value;
        return value;
    }

    public static int setTypeZeroMisses(int value) {
        typeZeroMisses = value;
        return value;
    }

    public static int setTypeEightMisses(int value) {
        typeEightMisses = value;
        return value;
    }

    public static int setTypeNineMisses(int value) {
        typeNineMisses = value;
        return value;
    }

    public static int setTypeOneHits(int value) {
        typeOneHits = value;
        return value;
    }

    public static int setTypeOneMisses(int value) {
        typeOneMisses = value;
        return value;
    }

    public static int setTypeNineHits(int value) {
        typeNineHits = value;
        return value;
    }

    public static int setTypeTwoHits(int value) {
        typeTwoHits = value;
        return value;
    }

    public static int setTypeTwoMisses(int value) {
        typeTwoMisses = value;
        return value;
    }

    public static int setTypeTenHits(int value) {
        typeTenHits = value;
        return value;
    }

    public static int setTypeEightHits(int value) {
        typeEightHits = value;
        return value;
    }

    /**
     * Static entry point to the private formatter; the flush task passes its enclosing instance.
     */
    public static String formatCountersFor(DataProvider provider, int hit, int miss, int miss2, int miss3) {
        return provider.formatCounters(hit, miss, miss2, miss3);
    }

    /**
     * Joins four counts in the given order with a fixed separator string between each pair, e.g.
     * 3, 1, 2, 0 become 3, separator, 1, separator, 2, separator, 0.
     */
    private String formatCounters(int hit, int miss, int miss2, int miss3) {
        StringBuffer sb = new StringBuffer();
        sb.append(hit).append(Base64DecryptUtils.decrypt(new byte[]{}, 232)).append(miss).append(HexDecryptUtils.decrypt(new byte[]{}, 176)).append(miss2).append(Base64DecryptUtils.decrypt(new byte[]{}, 52)).append(miss3);
        return sb.toString();
    }

    /**
     * Returns the versionCode of a fixed package, or 0 when the package manager throws
     * NameNotFoundException.
     */
    private static int getVersionCode(Context context) {
        int res = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 187), 0);
            res = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Both return their argument unchanged; the worker calls them for kinds 3 and 5, so those
     * kinds store nothing.
     */
    public static String asIsValue(String s) {
        return s;
    }

    public static String asIs(String s) {
        return s;
    }

    public static String setFourthId(String id) {
        fourthId = id;
        return id;
    }

    public static String setSecondId(String id) {
        secondId = id;
        return id;
    }

    public static String setThirdId(String id) {
        thirdId = id;
        return id;
    }

    public static String setFirstId(String id) {
        firstId = id;
        return id;
    }

    /**
     * Captures the application context once, falling back to the given context when it has none. A
     * null context before any capture yields null. The instance is built with double-checked
     * locking on the class, and the flush schedule starts only with that first creation.
     */
    public static DataProvider getInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }
        if (instance == null) {
            synchronized (DataProvider.class) {
                if (instance == null) {
                    instance = new DataProvider();
                    instance.scheduleFlush();
                }
            }
        }
        return instance;
    }

    /**
     * Only getInstance calls this, under the class lock, so the worker thread, accessor and flush
     * task are set up once.
     */
    private DataProvider() {
        initWorker();
        cacheStore = new ProviderAccessor(appContext);
        getVersionCode(appContext);
    }

    /**
     * Returns null without creating anything until isVerified passes; after that it behaves like
     * getInstance.
     */
    public static DataProvider initialize(Context context) {
        boolean allowed = isVerified();
        if (!allowed) {
            return null;
        }
        return getInstance(context);
    }

    // Every ten minutes the collected counters are stored and reset.
    private void scheduleFlush() {
        // A dedicated single thread runs the flush. The first run comes 600 seconds after
        // scheduling, and each later run comes 600 seconds after the previous one ends.
        ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                int total = getTypeZeroHits() +
                        getTypeZeroMisses() +
                        getTypeEightHits() +
                        getTypeEightMisses() +
                        getTypeOneHits() +
                        getTypeOneMisses() +
                        getTypeNineHits()+
                        getTypeNineMisses()+
                        getTypeTwoHits() +
                        getTypeTwoMisses() +
                        getTypeTenHits() +
                        getTypeTenMisses();
                // Skips the write when nothing was counted since the last reset.
                if (total > 0) {
                    // One row holds three entries, each pairing a load type with its worker-query
                    // type (0 with 8, 1 with 9, 2 with 10), in the order hits, misses, hits,
                    // misses.
                    ContentValues[] values = new ContentValues[1];
                    ContentValues value = new ContentValues();
                    String zeroTuple = formatCountersFor(DataProvider.this, getTypeZeroHits(), getTypeZeroMisses(), getTypeEightHits(), getTypeEightMisses());
                    value.put(HexDecryptUtils.decrypt(new byte[]{}, 233), zeroTuple);
                    String oneTuple = formatCountersFor(DataProvider.this, getTypeOneHits(), getTypeOneMisses(), getTypeNineHits(), getTypeNineMisses());
                    value.put(HexDecryptUtils.decrypt(new byte[]{}, 217), oneTuple);
                    String twoTuple = formatCountersFor(DataProvider.this, getTypeTwoHits(), getTypeTwoMisses(), getTypeTenHits(), getTypeTenMisses());
                    value.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), twoTuple);
                    values[0] = value;
                    // Stored through the accessor as kind 7 under a fixed name.
                    getCacheStore().insertValues(7, Base64DecryptUtils.decrypt(new byte[]{}, 190), values);
                    // The innermost setter returns 0, which each outer setter stores and passes
                    // on, so these two lines clear all twelve counters.
                    setTypeZeroHits(setTypeZeroMisses(setTypeOneHits(setTypeOneMisses(setTypeTwoHits(setTypeTwoMisses(0))))));
                    setTypeEightHits(setTypeEightMisses(setTypeNineHits(setTypeNineMisses(setTypeTenHits(setTypeTenMisses(0))))));
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    /**
     * Binds the handler to the new thread's looper, so handleMessage always runs on that single
     * thread.
     */
    private static void initWorker() {
        workerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 244));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Only kind-11 messages carry a query; any other message is just logged.
                if (msg.what == 11) {
                    // Reads the request kind and the optional key from the Bundle filled by
                    // postMessage.
                    int insertSql = msg.getData().getInt(HexDecryptUtils.decrypt(new byte[]{}, 202));
                    String key = msg.getData().getString(HexDecryptUtils.decrypt(new byte[]{}, 236));
                    try {
                        String res = null;
                        // A failing query jumps to the catch below, leaving the stored id
                        // unchanged and recording no counter.
                        res = getCacheStore().queryValue(insertSql, key);
                        switch (insertSql) {
                            // Kind 0 stores the result even when it is null, then counts it as
                            // type 8.
                            case 0:
                                setFirstId(res);
                                trackEvent(8, getFirstId());
                                break;
                            // Kinds 1 and 2 keep the previous id on null, so the counter reflects
                            // the kept value rather than this query's result.
                            case 1:
                                if (res != null) {
                                    setSecondId(res);
                                } else {
                                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 149));
                                }
                                trackEvent(9, getSecondId());
                                break;
                            case 2:
                                if (res != null) {
                                    setThirdId(res);
                                } else {
                                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 58));
                                }
                                trackEvent(10, getThirdId());
                                break;
                            case 3:
                                if (res != null) {
                                    asIsValue(res);
                                } else {
                                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 170));
                                }
                                break;
                            // Kind 4 is stored as it is, null included, and is never counted.
                            case 4:
                                setFourthId(res);
                                break;
                            case 5:
                                if (res != null) {
                                    asIs(res);
                                } else {
                                    LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 209));
                                }
                                break;
                        }
                    } catch (Exception e) {
                        LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 241) + e.toString());
                    }
                    // Notifies after every kind-11 message, including failures, so a waiting
                    // caller is released before the timeout. A notify with no waiter has no
                    // effect.
                    synchronized (lock) {
                        lock.notify();
                    }
                } else {
                    LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 61));
                }
            }
        };
    }

    /**
     * Packs the kind into the message Bundle. A key is added only for kinds 1, 2 and 6, so other
     * kinds reach the worker with a null key.
     */
    public void postMessage(int sql, String key) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        data.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 121), sql);
        switch (sql) {
            case 1:
            case 2:
            case 6:
                data.putString(HexDecryptUtils.decrypt(new byte[]{}, 84), key);
                break;
        }
        msg.setData(data);
        workerHandler.sendMessage(msg);
    }

    /**
     * Class-synchronized so each observer is created and registered at most once, and it captures
     * the current instance. Kind 0 watches a fixed URI together with its descendants. Kind 1
     * watches a fixed prefix followed by the key, and kind 2 a fixed prefix followed by this app's
     * package name. Other kinds register nothing.
     */
    private static synchronized void registerObserver(Context context, int sql, String key) {
        switch (sql) {
            case 0:
                if (globalObserver == null) {
                    globalObserver = new ChangeObserver(instance, 0, null);
                    context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 234)), true, globalObserver);
                }
                break;
            case 1:
                if (keyObserver == null) {
                    keyObserver = new ChangeObserver(instance, 1, key);
                    context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 74) + key), false, keyObserver);
                }
                break;
            case 2:
                if (packageObserver == null) {
                    packageObserver = new ChangeObserver(instance, 2, key);
                    context.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 160) + context.getPackageName()), false, packageObserver);
                }
                break;
        }
    }

    // Posts the request to the worker and waits up to two seconds for its answer.
    private void sendAndWait(int sql, String key) {
        // Holding the lock across the post means the worker's synchronized notify cannot run until
        // wait releases the lock, so the notification cannot arrive before the caller is waiting.
        synchronized (lock) {
            postMessage(sql, key);
            final long start = SystemClock.uptimeMillis();
            try {
                // Returns on notify, timeout or interrupt. An interrupt is logged, and the caller
                // continues with whatever value is stored.
                lock.wait(2000);
            } catch (InterruptedException e) {
                LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 205));
            }
            final long time = SystemClock.uptimeMillis();
            // An elapsed time of 2000 ms or more is treated as a timeout and logged at info level.
            if (time - start >= 2000) {
                LogUtil.info(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 97));
            }
        }
    }

    /**
     * Returns the stored id without blocking. Otherwise it queries synchronously, registers the
     * key observer once and counts the outcome as type 1. The result can still be null after a
     * timeout or an empty query.
     */
    public String loadSecondId() {
        if (secondId != null) {
            recordEvent(1, secondId);
            return secondId;
        } else {
            sendAndWait(1, HexDecryptUtils.decrypt(new byte[]{}, 72));
            if (keyObserver == null) {
                registerObserver(appContext, 1, HexDecryptUtils.decrypt(new byte[]{}, 122));
            }
            recordEvent(1, secondId);
            return secondId;
        }
    }

    /**
     * Always queries and waits, with no stored-value shortcut, observer or counter; after a
     * timeout it returns whatever was stored before.
     */
    public String loadFourthId() {
        sendAndWait(4, null);
        return fourthId;
    }

    /**
     * Same flow as loadSecondId, for kind 0 with no key and the global observer.
     */
    public String loadFirstId() {
        if (firstId != null) {
            recordEvent(0, firstId);
            return firstId;
        } else {
            sendAndWait(0, null);
            if (globalObserver == null) {
                registerObserver(appContext, 0, null);
            }
            recordEvent(0, firstId);
            return firstId;
        }
    }

    /**
     * Public entry to recordEvent; the worker uses it for types 8, 9 and 10.
     */
    public static void trackEvent(int type, String key) {
        recordEvent(type, key);
    }

    // Counts a found (non-null) or missing value per request type.
    private static void recordEvent(int type, String key) {
        // Types other than 0, 1, 2, 8, 9 and 10 reach default and count nothing.
        switch (type) {
            case 0:
                if (key == null) {

                    typeZeroMisses++;
                } else {
                    typeZeroHits++;
                }
                break;
            case 1:
                if (key == null) {
                    typeOneMisses++;
                } else {
                    typeOneHits++;
                }
                break;
            case 2:
                if (key == null) {
                    typeTwoMisses++;
                } else {
                typeTwoHits++;
                }
                break;
            case 8:
                if (key == null) {

                    typeEightMisses++;
                } else {
                    typeEightHits++;
                }
                break;
            case 9:
                if (key == null) {

                    typeNineMisses++;
                } else {
                    typeNineHits++;
                }
                break;
            case 10:
                if (key == null) {
                    typeTenMisses++;
                } else {
                    typeTenHits++;
                }
                break;
            default:
                break;
        }
    }

    // Calls a static two-string method found by reflection; the given fallback is returned on failure.
    private static String reflectStringCall(String normal, String alternative) {
        Class<?> clazz = null;
        Method method = null;
        try {
            clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 224));
            method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 38), String.class, String.class);
            // Invoked with the first argument and a fixed second string, never with the fallback.
            // The class object passed as receiver is ignored because the method is static.
            return (String) method.invoke(clazz, normal, Base64DecryptUtils.decrypt(new byte[]{}, 16));
        } catch (Exception e) {
            // Exceptions are logged before the fallback is returned below; any other Throwable
            // returns it without logging.
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 118) + e.getMessage());
        } catch (Throwable t) {
            return alternative;
        }
        return alternative;
    }

    private static void verifyAccess() {
        // Passes when the reflective result equals a fixed expected string; otherwise a second
        // pair of arguments and a second expected string are tried. A failed call yields the
        // fallback, which passes only if it equals the expected string.
        String reflectiveRef = reflectStringCall(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 21));
        boolean ret = HexDecryptUtils.decrypt(new byte[]{}, 170).equals(reflectiveRef);
        if (!ret) {
            reflectiveRef = reflectStringCall(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 189));
            ret = Base64DecryptUtils.decrypt(new byte[]{}, 144).equals(reflectiveRef);
        }
        verified = ret;
    }

    /**
     * A true result stays cached; a false one is rechecked on the next call.
     */
    public static boolean isVerified() {
        if (!verified) {
            verifyAccess();
        }
        return verified;
    }


}
