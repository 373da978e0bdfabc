package com.vivo.mobilead.diskcache;

/**
 * Receives the outcome of loading a URL into the disk cache: the cached entry, or the failure.
 */
public interface CacheListener {
    void onLoaded(String url, CacheEntry entry);

    void onFailed(String url, String message);
}
