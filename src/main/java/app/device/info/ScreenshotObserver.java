/*
 * Watches the device's internal and external image collections and, when a newly added image looks
 * like a screenshot, calls pblb.Ooo0 once for each distinct path. startObserving starts one
 * handler thread and registers two MediaObserver instances on it. Each change callback calls
 * checkScreenshot with its own collection URI. checkScreenshot reads the first row of that
 * collection and drops it unless all of these hold: a gate check passes, the image fits the
 * screen, it is recent, its lowercased path contains a keyword, and the path is not among the last
 * twenty reported. finalize unregisters both observers and stops the thread.
 */
package app.device.info;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ms.bz.bd.c.Pgl.pblb;
import ms.bz.bd.c.Pgl.pblk;
import ms.bz.bd.c.Pgl.pbly;

public class ScreenshotObserver {

    /**
     * Created in the constructor but only started by startObserving. Both observers deliver
     * onChange on its looper, so checkScreenshot runs one call at a time there.
     */
    public final HandlerThread observerThread;
    /**
     * Paths already reported, oldest first, capped at 20. It is only touched from the observer
     * thread, which is why a plain ArrayList is used.
     */
    public final List<String> recentPaths = new ArrayList<>();
    public Context context;
    public MediaObserver internalObserver;
    public MediaObserver externalObserver;
    /**
     * Two-column query projection used below API 16, where the width and height columns are not
     * requested.
     */
    public static final String[] legacyProjection = {
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{})};
    /**
     * Four-column projection for API 16 and later. checkScreenshot looks up the path, timestamp,
     * width and height columns by name in it.
     */
    public static final String[] projection = {
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{})};
    /**
     * Substrings matched against the lowercased path. The keywords themselves are not lowercased,
     * so they only match if stored in lower case.
     */
    public static final String[] screenshotKeywords = {
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "",  new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "",  new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "",  new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "",  new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "",  new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{}),
            (String) pblk.a(16777217, 0, 0L, "", new byte[]{})};
    /**
     * Null if no window manager was available. In that case checkScreenshot skips the size check
     * entirely.
     */
    public final Point screenSize;

    /**
     * Guards startObserving so registration happens at most once per instance.
     */
    public boolean started = false;
    public boolean notifyDescendants = false;

    /**
     * Runs on the observer thread for each change notification. Every early return and every
     * exception silently discards the change without reporting it.
     */
    public static void checkScreenshot(ScreenshotObserver observer, Uri uri) {
        int flag = -1;
        try {
            // A Throwable here leaves flag at -1, which is treated the same as a null result:
            // nothing is queried.
            flag = pbly.OOooOOO0() != null ? 1 : 0;
        } catch (Throwable th) {
        }
        if (flag == 1) {
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = observer.context.getContentResolver();
                String[] strArr = Build.VERSION.SDK_INT < 16 ? legacyProjection : projection;
                String sortOrder = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});
                // Queries the whole collection rather than the changed item, because
                // onChange(boolean) supplies no item URI. Only the first row in the given sort
                // order is examined.
                cursor = contentResolver.query(uri, strArr, null, null, sortOrder);
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                int columnIndex = cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
                int columnIndex2 = cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
                // With the legacy projection these columns are absent, so the indices are forced
                // to -1 and the size check below is skipped.
                int columnIndex3 = Build.VERSION.SDK_INT >= 16 ? cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{})) : -1;
                int columnIndex4 = Build.VERSION.SDK_INT >= 16 ? cursor.getColumnIndex((String) pblk.a(16777217, 0, 0L, "", new byte[]{})) : -1;
                // If the path or timestamp column is missing, its index is -1 and these reads
                // throw; the catch below swallows that.
                String path = cursor.getString(columnIndex);
                long timestamp = cursor.getLong(columnIndex2);
                // Width and height are read only when both columns exist, so a half-known size
                // never reaches the fit check.
                int width = (columnIndex3 >= 0 && columnIndex4 >= 0) ? cursor.getInt(columnIndex3) : -1;
                int height = (columnIndex3 >= 0 && columnIndex4 >= 0) ? cursor.getInt(columnIndex4) : -1;
                // 尺寸已知时，图片须能放入屏幕（横竖均可）
                if (width != -1 && height != -1 && observer.screenSize != null
                        && !((width <= observer.screenSize.x && height <= observer.screenSize.y)
                        || (height <= observer.screenSize.x && width <= observer.screenSize.y))) {
                    // For example, with screen 1080x2400, an image of 2400x1080 passes through the
                    // swapped comparison, while 1200x2500 fails both orientations and returns
                    // here.
                    return;
                }
                // Rejects rows whose timestamp is more than 10000 older than the current time in
                // milliseconds. For example, a row stamped 12 seconds ago gives 12000 and is
                // dropped.
                if (System.currentTimeMillis() - timestamp > 10000) {
                    return;
                }
                boolean matched = false;
                if (!TextUtils.isEmpty(path)) {
                    String lower = path.toLowerCase();
                    for (String keyword : screenshotKeywords) {
                        if (lower.contains(keyword)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    return;
                }
                // An empty path cannot reach this point because it never matches, so this line's
                // effect is the duplicate check.
                if (TextUtils.isEmpty(path) || observer.recentPaths.contains(path)) {
                    return;
                }
                // 只保留最近 20 条路径用于去重
                if (observer.recentPaths.size() >= 20) {
                    // Evicts the oldest path, so after the 21st distinct report the first one
                    // could be reported again.
                    observer.recentPaths.remove(0);
                }
                observer.recentPaths.add(path);
                // Fires only after the path is recorded, so a repeat notification for the same
                // file is suppressed.
                pblb.Ooo0(268435458);
            } catch (Throwable th2) {
            } finally {
                // Runs on every exit path, including the early returns inside the try, so the
                // cursor never outlives this call.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        synchronized (this) {
            if (this.internalObserver != null) {
                try {
                    this.context.getContentResolver().unregisterContentObserver(this.internalObserver);
                } catch (Throwable th) {
                }
                this.internalObserver = null;
            }
            if (this.externalObserver != null) {
                try {
                    this.context.getContentResolver().unregisterContentObserver(this.externalObserver);
                } catch (Throwable th2) {
                }
                this.externalObserver = null;
            }
            if (this.observerThread != null) {
                try {
                    this.observerThread.quit();
                } catch (Throwable th3) {
                }
            }
        }
        super.finalize();
    }

    /**
     * The context is replaced by its application context and, if that is not an Application, by
     * the reflective lookup when it succeeds. Screen size is taken from the caller's original
     * context. Descendant notifications are enabled on API 29 and above.
     */
    public ScreenshotObserver(Context context) {
        this.started = false;
        this.notifyDescendants = false;
        this.context = context.getApplicationContext();
        if (!(this.context instanceof Application)) {
            Application app = findApplication();
            this.context = app == null ? this.context : app;
        }
        this.screenSize = getScreenSize(context);
        this.observerThread = new HandlerThread((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        this.notifyDescendants = Build.VERSION.SDK_INT >= 29;
    }

    /**
     * Calls a static no-argument method, found by name through reflection, and casts its result to
     * Application. Any failure, including a wrong type, yields null.
     */
    public final Application findApplication() {
        Application app;
        try {
            app = (Application) Class.forName((String) pblk.a(16777217, 0, 0L, "", new byte[] {})).getMethod((String) pblk.a(16777217, 0, 0L, "", new byte[] {})).invoke(null, new Object[0]);
        } catch (Throwable th) {
            app = null;
        }
        return app;
    }

    /**
     * started is set before the try, so if registration throws, later calls do not retry it. Both
     * observers share one Handler on the observer thread.
     */
    public synchronized void startObserving() {
        if (!this.started) {
            this.started = true;
            try {
                this.observerThread.start();
                Handler handler = new Handler(this.observerThread.getLooper());
                this.internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
                this.externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
                this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, this.notifyDescendants, this.internalObserver);
                this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.notifyDescendants, this.externalObserver);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns null only if the window manager cannot be obtained. A failure after that returns the
     * Point as it stands, which may still be 0x0. In that case any image of known size fails the
     * fit check.
     */
    public final Point getScreenSize(Context context) {
        Point point = null;
        WindowManager windowManager;
        try {
            windowManager = (WindowManager) context.getSystemService((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            if (windowManager == null) {
                return null;
            }
            point = new Point();
        } catch (Throwable th) {
            return point;
        }
        Display display;
        try {
            display = windowManager.getDefaultDisplay();
            // On API 17+, getRealSize gives the full display size and the method returns at once.
            // Older versions fall through to the reflective path.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(point);
                return point;
            }
        } catch (Throwable th) {
            return point;
        }
        try {
            Method method = Display.class.getMethod((String) pblk.a(16777217,0, 0L, "", new byte[]{}));
            Method method2 = Display.class.getMethod((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            // Both reflected methods must return Integer. If either is missing or fails, the catch
            // below takes over.
            point.set(((Integer) method.invoke(display, new Object[0])).intValue(), ((Integer) method2.invoke(display, new Object[0])).intValue());
        } catch (Throwable th) {
            try {
                point.set(display.getWidth(), display.getHeight());
                // getSize overwrites the values set just above. If getSize throws, the getWidth
                // and getHeight values remain.
                display.getSize(point);
            } catch (Throwable th2) {
            }
        }
        return point;
    }

    /**
     * Inner, non-static class, so each instance reaches its enclosing ScreenshotObserver. uri is
     * the collection it was registered on, not a specific image.
     */
    public class MediaObserver extends ContentObserver {
        public final Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ScreenshotObserver.checkScreenshot(ScreenshotObserver.this, this.uri);
        }
    }
}
