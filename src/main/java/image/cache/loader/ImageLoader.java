/*
 * Downloads images with OkHttp, caches them as files in an app-private directory and delivers
 * bitmaps to callbacks on the main thread. memoryCache maps each request URL to the absolute path
 * of its file, and pendingCallbacks maps a URL being downloaded to the callbacks waiting for it,
 * so repeat requests share one download. loadFromUrl reads from disk through DiskLoadTask, joins a
 * pending set, or starts a request whose handler decodes the image, may downsample and recompress
 * it, writes the file, and finishes through notifySuccess or notifyError, which drain and remove
 * the set.
 */
package image.cache.loader;

import app.ad.log.DigestUtil;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import executor.TaskExecutor;

import app.core.sdk.common.singleton.SingletonBase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends SingletonBase {
    /**
     * This loader and DiskLoadTask call both methods on the main thread, except for loadFromDisk's
     * missing-mapping failure, which runs on the caller's thread.
     */
    public interface ImageCallback { void onBitmapLoaded(String url, Bitmap bitmap); void onLoadFailed(String url, String error); }
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * LruCache counts entries by default, so at most 500 key-to-path mappings are kept; an evicted
     * mapping leaves its file on disk.
     */
    public LruCache<String, String> memoryCache = new LruCache(500);
    /**
     * A URL has an entry from the start of its request until the posted notify Runnable removes it
     * on the main thread.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    public static ImageLoader getInstance3(){ return (ImageLoader) SingletonBase.getInstance(ImageLoader.class); }

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    public void load2(Context context, String url, ImageCallback callback){
        loadInternal( context,  url,2,   callback);
    }
    public void loadInternal(Context context, String url, int level, ImageCallback callback) {
        loadFromUrl( context,  url,  callback);
    }

    /**
     * Picks a divisor by range: under 1024 bytes none, under 1048576 it is 1024, from 1073741824
     * (2^30) up it is 2^30, and 1048576 in between. For example, 1536 is formatted as 1536 / 1024
     * = 1.5 plus the suffix for that range. Zero returns the initial string, and negative sizes
     * take the bytes branch.
     */
    public static String formatSize(long sizeBytes) {
        DecimalFormat decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 203));
        String result = HexDecryptUtils.decrypt(new byte[]{}, 252);
        if (sizeBytes == 0L) {
            return result;
        }
        if (sizeBytes >= 1024L) {
            if (sizeBytes < 1048576L) {
                result = decimalFormat.format((double) sizeBytes / 1024.0) + HexDecryptUtils.decrypt(new byte[]{}, 124);
            } else if (sizeBytes >= 1073741824L) {
                result = decimalFormat.format((double) sizeBytes / 1.073741824E9) + Base64DecryptUtils.decrypt(new byte[]{}, 200);
            } else {
                result = decimalFormat.format((double) sizeBytes / 1048576.0) + HexDecryptUtils.decrypt(new byte[]{}, 72);
            }
        } else {
            result = decimalFormat.format((double) sizeBytes) + Base64DecryptUtils.decrypt(new byte[]{}, 216);
        }
        return result;
    }

    // Rounds the computed sample size up to a power of two, or to a multiple of 8 above 8.
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // For example, 2000x1500 with maxNumOfPixels 65536 gives ceil(sqrt(3000000 / 65536)) =
        // ceil(6.77) = 7.
        int sampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundSampleSize;
        if (sampleSize <= 8) {
            // The loop body is empty: roundSampleSize doubles until it reaches sampleSize, so 3
            // becomes 4 and 7 becomes 8, matching BitmapFactory, which rounds other inSampleSize
            // values down to a power of two.
            for (roundSampleSize = 1; roundSampleSize < sampleSize; roundSampleSize <<= 1) {
            }
        } else {
            // For example, 12 gives (12 + 7) / 8 * 8 = 16.
            roundSampleSize = (sampleSize + 7) / 8 * 8;
        }
        return roundSampleSize;
    }

    /**
     * A -1 for either limit means that limit is not applied. initSampleSize shrinks width * height
     * to about maxNumOfPixels, and upperBoundSize is the largest factor that keeps both sides at
     * least minSideLength. The pixel factor wins when it is larger; otherwise the side bound is
     * used if minSideLength is given.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = options.outWidth, height = options.outHeight;
        // For example, 1000x800 against 262144 gives ceil(1.75) = 2. A failed bounds decode
        // reports -1 by -1, so the product is 1 and the factor is 1.
        int initSampleSize = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
        int upperBoundSize = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
        return (upperBoundSize < initSampleSize) ? initSampleSize : ((maxNumOfPixels == -1 && minSideLength == -1) ? 1 : ((minSideLength == -1) ? initSampleSize : upperBoundSize));
    }

    // Compresses the bitmap below 80 KB where possible and writes the result to the disk cache.
    public final Bitmap compressBitmap(Context context, int quality, String fileName, Bitmap bitmap) {
        Bitmap resultBitmap = bitmap;
        try {
            Bitmap.CompressFormat mCompressFormat = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // With alpha the output is PNG, which ignores quality, so size can only be cut by
            // downsampling; opaque bitmaps go to JPEG, where quality is lowered instead.
            if (bitmap.hasAlpha()) {
                LogUtils.logDebug( Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 31));
                mCompressFormat = Bitmap.CompressFormat.PNG;
                bitmap.compress(mCompressFormat, quality, baos);

                // 81920 bytes is 80 KiB. Only one downsampling pass is made, so the PNG written
                // may still be larger.
                if (baos.toByteArray().length > 81920) {
                    LogUtils.logDebug(  Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 9) + formatSize(baos.toByteArray().length));
                    BitmapFactory.Options mTempOptions = new BitmapFactory.Options();
                    mTempOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, mTempOptions);
                    // Caps the decode at 65536 pixels; for example, 2000x1500 gives 7, rounded to
                    // 8.
                    int sampleSize = calculateInSampleSize(mTempOptions, -1, 65536);
                    mTempOptions.inSampleSize = sampleSize;
                    mTempOptions.inJustDecodeBounds = false;
                    // RGB_565 has no alpha channel, so the downsampled copy loses transparency,
                    // and that copy becomes the returned bitmap.
                    mTempOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, mTempOptions);
                    baos.reset();
                    resultBitmap.compress(mCompressFormat, quality, baos);

                }
            } else {
                LogUtils.logDebug( HexDecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 142));
                mCompressFormat = Bitmap.CompressFormat.JPEG;
                int mQuality = quality;

                // The stream starts empty, so the first pass runs only through the mQuality == 90
                // test. Later passes drop quality by 5 while the output exceeds 81920 bytes and
                // quality is above 5, so starting from 90 the lowest quality tried is 10.
                while ((baos.toByteArray().length > 81920 && mQuality > 5)
                        || mQuality == 90) {
                    baos.reset();
                    bitmap.compress(mCompressFormat, mQuality, baos);
                    mQuality -= 5;
                }
            }
            // writeFileToDisk maps fileName, the URL when called from onResponse, to the written
            // file, so isCachedOnDisk finds it later.
            writeFileToDisk(context, fileName, baos.toByteArray());
            baos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return resultBitmap;
    }
    public final void loadFromDisk(String key, ImageCallback callback) {
        // A missing mapping fails at once on the calling thread. Otherwise the decode moves to
        // TaskExecutor. Neither path touches pendingCallbacks.
        if (memoryCache == null || memoryCache.get(key) == null) {
            callback.onLoadFailed(  key, Base64DecryptUtils.decrypt(new byte[]{}, 65));
        } else {
            TaskExecutor.getInstance().submitCached(new DiskLoadTask( this, key, callback));
        }
    }
    /**
     * Returns true if the decoded pattern matches anywhere in the segment; the pattern is compiled
     * again on every call.
     */
    public boolean needsEncoding(String url) {
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 81));

        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return true;
        }

        return false;
    }

    public void loadFromUrl(final Context context, final String url,
                             final ImageCallback callback) {
        // This is true only while the mapping exists and the file still decodes, so a deleted or
        // corrupt file leads to a fresh download.
        if (isCachedOnDisk(url)) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 250) + url);
            loadFromDisk(url, callback);
        } else if (pendingCallbacks.containsKey(url)) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 220) + url);
            // Joins the download already running for this URL; the set stores an equal callback
            // only once.
            CopyOnWriteArraySet<ImageCallback> crollbacks4double = pendingCallbacks.get(url);
            if (crollbacks4double == null) {
                crollbacks4double = new CopyOnWriteArraySet<ImageCallback>();
            }
            crollbacks4double.add(callback);
        } else {
            try {
                CopyOnWriteArraySet<ImageCallback> crollbacks4single = new CopyOnWriteArraySet<>();
                crollbacks4single.add(callback);
                // The set is registered before the request is built, so a later caller with the
                // same URL joins it, and notifyError in the outer catch finds the key if building
                // fails.
                pendingCallbacks.put(url, crollbacks4single);
                String temp = url;
                // When the decoded separator is absent, lastIndexOf gives -1, so sds is 0 and the
                // URL is sent unchanged. Otherwise sds points just past the last separator (21 for
                // one at index 20), and only the text after it may be URL-encoded.
                int sds = temp.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 140)) + 1;

                if(sds > 0) {
                    String lastSlag = temp.substring(sds);
                    if(needsEncoding(lastSlag)) {
                        lastSlag = URLEncoder.encode(lastSlag, HexDecryptUtils.decrypt(new byte[]{}, 71));
                    }
                    String beforeSlag = temp.substring(0, sds);
                    temp = beforeSlag + lastSlag;
                }

                // Only the request uses the rewritten temp; the original url stays the key for
                // memoryCache and pendingCallbacks, and it is also what Glide loads.
                Request request = new Request.Builder()
                        .get()
                        .url(temp)
                        .build();
                LogUtils.logDebug( Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 15) + url);

                LogUtils.logDebug( HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 113) + temp);

                // enqueue returns at once, and OkHttp runs these methods on its own worker thread,
                // so the decodes and the Glide wait below block that thread.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyError(url, HexDecryptUtils.decrypt(new byte[]{}, 203) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            byte[] bytes = response.body().bytes();
                            final BitmapFactory.Options mTempOptions = new BitmapFactory.Options();
                            mTempOptions.inJustDecodeBounds = true;
                            ByteArrayInputStream mTempInputStream = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(mTempInputStream, null, mTempOptions);
                            mTempInputStream.close();
                            // For example, 200000 bytes gives 200000 / 81920 - 1 = 1; any file
                            // under 81920 bytes gives -1.
                            int mCompressCount = (bytes.length / 81920) - 1;
                            // Caps the decode at 512 * 512 = 262144 pixels; for example, 1000x800
                            // gives 2, and images at or under the cap give 1.
                            int sitr = calculateInSampleSize(mTempOptions, -1, 512 * 512);
                            mTempOptions.inSampleSize = sitr;
                            // With sitr at least 2 the compression branch is taken whatever the
                            // count, so this recomputed value only feeds the log.
                            if (sitr > 1) {
                                mCompressCount = bytes.length / (sitr * sitr) / 81920
                                        - 1;
                            }

                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 241) + formatLength(bytes.length));
                            if (mCompressCount > 1) {
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 148) + mTempOptions.inSampleSize);
                            }
                            mTempOptions.inJustDecodeBounds = false;
                            // Downsamples and recompresses when the image has more than 262144
                            // pixels or the file is at least 81920 bytes. For example, 400x300 at
                            // 50000 bytes gives sitr 1 and count -1, so its bytes are stored
                            // unchanged.
                            if (sitr >= 2 || mCompressCount >= 0) {
                                mTempInputStream = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(
                                        mTempInputStream, null, mTempOptions);
                                mTempInputStream.close();
                                if (bitmap != null) {
                                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 146));
                                    // The file is written under url; callbacks receive copies of
                                    // this sampled bitmap, not compressBitmap's result.
                                    compressBitmap(context, 90, url, bitmap);
                                    if (bitmap != null) {
                                        notifySuccess(url, bitmap);
                                        return;
                                    }
                                }
                            } else {
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 143));
                                // writeFileToDisk maps url to the new file, and the path lookups
                                // below read that mapping.
                                writeFileToDisk(context, url, bytes);
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 203) + memoryCache.get(url));
                                File heapFile = new File(memoryCache.get(url));
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 77), heapFile.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 240) + memoryCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 88) + heapFile.getTotalSpace());
                                if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 144));
                                    decodeBitmap4byteArray(bytes);
                                }
                                mTempInputStream = new ByteArrayInputStream(bytes);
                                // A full-size decode with default options; a null result sends the
                                // load on to Glide.
                                Bitmap bitmap = BitmapFactory.decodeStream(
                                        mTempInputStream);
                                mTempInputStream.close();
                                if (bitmap != null) {
                                    notifySuccess(url, bitmap);
                                    return;
                                }
                                // get() blocks this OkHttp thread until Glide finishes; any
                                // failure is printed and leaves glideBitmap null.
                                Future<Bitmap> gloideBitmapJob = Glide.with(context)
                                        .asBitmap()
                                        .load(url)
                                        .submit();
                                Bitmap glideBitmap = null;
                                try {
                                        glideBitmap = gloideBitmapJob.get();
                                }catch (Throwable ithrowable){
                                    ithrowable.printStackTrace();
                                }
                                if(glideBitmap!=null){
                                    notifySuccess(url, glideBitmap);
                                    return;
                                }
                            }
                            notifyError(url, HexDecryptUtils.decrypt(new byte[]{}, 163));
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                            // Any throwable in the handler still drains the pending set as an
                            // error.
                            notifyError(url, Base64DecryptUtils.decrypt(new byte[]{}, 219) + ex.getMessage());
                        }
                    }
                });
            } catch (Throwable ex) {
                // Covers failures while building the request, such as a URL that OkHttp rejects.
                notifyError(  url, Base64DecryptUtils.decrypt(new byte[]{}, 230) + ex.getMessage());
            }
        }
    }

    /**
     * If no set is registered for the key, nothing is posted and the bitmap is not recycled.
     */
    public final void notifySuccess(final String key, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(key)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> crollbacks4single = pendingCallbacks.get(key);
                    if (crollbacks4single != null && crollbacks4single.size() > 0) {
                        for (ImageCallback mCallback : crollbacks4single) {
                            try {
                                // Each callback gets its own mutable RGB_565 copy, because the
                                // shared bitmap is recycled after the loop.
                                Bitmap bitmap4live = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (bitmap4live == null) {
                                    mCallback.onLoadFailed(key, Base64DecryptUtils.decrypt(new byte[]{}, 239));
                                } else {
                                    mCallback.onBitmapLoaded(key, bitmap4live);
                                }
                            } catch (Exception ex) {

                                mCallback.onLoadFailed(key, Base64DecryptUtils.decrypt(new byte[]{}, 164));

                            }
                        }
                        crollbacks4single.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Because the key is removed only after delivery, a loadFromUrl for this URL
                    // in the meantime either finds the file on disk or joins this set.
                    removePending(key);
                }
            });
        }
    }

    // Creates the cache directory, or empties it while nothing is indexed in memory.
    public final void ensureCacheDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            // An empty memoryCache means no file here is mapped, as after a process start, so
            // every file is deleted before the next write. File.delete cannot remove a non-empty
            // subdirectory.
            long itr = memoryCache.size();
            if (itr == 0) {
                File[] allFiles = cacheDir.listFiles();
                if (allFiles != null && allFiles.length > 0) {
                    for (File file : allFiles) {
                        file.delete();
                    }
                }
            }
        }

    }

    /**
     * The file lives in the app-private directory from getDir and is named by DigestUtil's digest
     * of fileName; memoryCache then maps fileName to its absolute path.
     */
    public final void writeFileToDisk(Context context, String fileName, byte[] bitmapData) {
        File cacheDir = null;
        cacheDir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 192),
                Context.MODE_PRIVATE);
        // Runs before every write, so the first write after the index empties clears the old
        // files.
        ensureCacheDir(cacheDir);
        File diskFile = null;
        try {
            String md5 = DigestUtil.digestString(fileName);
            diskFile = new File(cacheDir.getAbsolutePath(), md5);
            LogUtils.logDebug(  HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 93) + diskFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(diskFile);
            fos.write(bitmapData);
            LogUtils.logDebug(  Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 6) + formatSize(diskFile.length()));
            fos.flush();
            fos.close();
            // The mapping is added only after the write and close succeed; on IOException no
            // mapping is added, so isCachedOnDisk stays false for that key.
            memoryCache.put(fileName, diskFile.getAbsolutePath());
        } catch (IOException ex) {
            LogUtils.logDebug(  Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 94) + ex.getMessage());
        }
    }

    public final void removePending(final String uniqueKey) {
        pendingCallbacks.remove(uniqueKey);
    }

    /**
     * Works like notifySuccess without a bitmap: each waiting callback gets onLoadFailed with data
     * on the main thread, then the key is removed. With no set registered, the error is dropped.
     */
    public final void notifyError(final String key, final String data) {
        if (pendingCallbacks.containsKey(key)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> crollbacks4single = pendingCallbacks.get(key);
                    if (crollbacks4single != null && crollbacks4single.size() > 0) {
                        for (ImageCallback mCallback : crollbacks4single) {
                            mCallback.onLoadFailed(key, data);
                        }
                        crollbacks4single.clear();
                    }
                    removePending(key);
                }
            });
        }
    }

    /**
     * Decodes the whole file only to test it, and the bitmap is discarded; DiskLoadTask then
     * decodes the same file again.
     */
    public final boolean isCachedOnDisk(String url) {
        if (memoryCache.get(url) == null) {
            return false;
        } else {
            if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                return false;
            } else {
                return true;
            }
        }
    }
    public static Bitmap decodeBitmap4byteArray(byte[] bytes) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream inputStream = new ByteArrayInputStream(bytes);
        // The SoftReference is dereferenced at once, so the caller gets an ordinary strong
        // reference, or null if the bytes do not decode.
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(inputStream, null, options)).get();
        try {
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }
    /**
     * This and the static methods below only forward to the given loader's instance methods or
     * fields.
     */
    public static void deliverBitmap(final ImageLoader imageLoader, final String mKey, Bitmap bitmap) {
        imageLoader.notifySuccess(mKey,bitmap);
    }

    /**
     * The map is returned raw, so DiskLoadTask casts each value to String.
     */
    public static LruCache getMemoryCache(ImageLoader imageLoader) {
        return imageLoader.memoryCache;
    }

    public static Bitmap compressBitmapFor(ImageLoader imageLoader, Context context, int i, String url, Bitmap bitmap) {
        return imageLoader.compressBitmap( context, i, url, bitmap);
    }

    public static void saveToDisk(ImageLoader imageLoader, Context context,String key ,byte[] bytes) {
        imageLoader.writeFileToDisk(context,key,bytes);
    }

    public static ConcurrentHashMap getPendingCallbacks(ImageLoader imageLoader) {
        return imageLoader.pendingCallbacks;
    }

    public static String formatLength(long length) {
        return ImageLoader.formatSize(length);
    }

    public static void postError(ImageLoader imageLoader,String key,String data) {
        imageLoader.notifyError(key,data);
    }

    public static void clearPending(ImageLoader imageLoader, String key) {
        imageLoader.removePending(key);
    }
}
