/*
 * Extends ComponentEntry with a theme resource id and a list of IntentFilter objects for one
 * parsed component; PackageParser fills one per activity or receiver.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.ArrayList;

public class ActivityEntry extends ComponentEntry {
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Returns the internal list itself, so callers that change it change this entry.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 219) + getName()
                + Base64DecryptUtils.decrypt(new byte[]{}, 148)
                + this.intentFilters
                + Base64DecryptUtils.decrypt(new byte[]{}, 13);
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        // Null filters are dropped, so the list never holds null.
        if (intentFilter != null) {
            this.intentFilters.add(intentFilter);
        }
    }
}
