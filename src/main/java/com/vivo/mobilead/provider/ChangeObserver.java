/*
 * Forwards content-change notifications to a DataProvider, which re-runs the query for this
 * observer's kind and key on its worker thread; without a provider it only logs an error.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ChangeObserver extends ContentObserver {
    private int kind;
    private String key;
    private DataProvider provider;

    public ChangeObserver(DataProvider provider, int kind, String key) {
        // A null Handler means onChange is called on whichever thread delivers the change, not on
        // a looper.
        super(null);
        this.provider = provider;
        this.kind = kind;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        DataProvider provider = this.provider;
        if (provider != null) {
            provider.postMessage(kind, key);
        } else {
            LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 165));
        }
    }
}
