/*
 * Preloads one ad by id: if FileCache already holds its main content it reports success at once,
 * otherwise it runs an AdRequestTask through an HttpTask. The listener gets onAdLoaded or
 * onAdFailed, and call() returns 0 for success, 1 for failure.
 */
package com.vivo.mobilead.net;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.archive.FileCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

public class AdPreloadTask implements Callable<Integer> {
    private String adId;
    private AdListener listener;

    public AdPreloadTask(String adType, String adId, AdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null id fails with code 402122 before any cache or network access.
        if (adId == null) {
            if (listener != null) {
                listener.onAdFailed(new AdError(402122, Base64DecryptUtils.decrypt(new byte[]{}, 94), null, null));
            }
            return 1;
        }

        boolean cached = FileCache.getInstance().hasMain(adId);
        LogUtil.i(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 166) + cached);
        // A cache hit returns 0 without any network request.
        if (cached) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return 0;
        }
        AdRequestTask task = new AdRequestTask(adId, null);
        HttpTask httpTask = new HttpTask(task);
        try {
            // The call's result is not read; success means only that no RequestException was
            // thrown.
            httpTask.executeWithRetry(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onAdFailed(new AdError(e.getCode(), e.getMessage(), null, null));
            }
            return 1;
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
        return 0;
    }
}
