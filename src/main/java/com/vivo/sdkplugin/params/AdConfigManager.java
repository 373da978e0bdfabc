/*
 * Process-wide registry that keeps ad parameter objects keyed by their title and maps package
 * names to the title of their primary entry. init must run first with a Context, because register
 * reads the stored application context's package name and records entries only when the given
 * package matches it. Lookups go from package name to title to object through getAdByPackage, and
 * BaseAdParams reads entries by id through getAd.
 */
package com.vivo.sdkplugin.params;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class AdConfigManager {
    private static AdConfigManager instance;
    private HashMap<String, String> packageKeys = new HashMap<>();
    private HashMap<String, AdParams2> adsById = new HashMap<>();
    private Context context;
    private String sourceId;
    private String extUid;

    private AdConfigManager() {
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public AdParams2 getAd(String adId) {
        return adsById.get(adId);
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Only the first Context is kept, stored as its application context; later calls change
     * nothing.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void register(String packageName, AdParams2 ad, AdParams2 ad2) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 43) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 233) + context.getPackageName();
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 156), message);
        // Registrations for any other package are logged and then dropped.
        if (context.getPackageName().equals(packageName)) {
            synchronized (adsById) {
                adsById.put(ad.getTitle(), ad);
                if (ad2 != null) {
                    // The secondary entry is stored under its own title but not linked to the
                    // package; a title equal to the first entry's overwrites it.
                    adsById.put(ad2.getTitle(), ad2);
                }
            }
            packageKeys.put(packageName, ad.getTitle());
        }
    }

    public void unregister(String pkg, int i) {
        // Only the package-to-title mapping is removed; the stored entries stay reachable through
        // getAd.
        packageKeys.remove(pkg);
    }

    public AdParams2 getAdByPackage(String pkg) {
        AdParams2 ad = null;
        // Returns null for an empty package, an empty mapping, an unknown package, or a title with
        // no stored entry.
        if (!TextUtils.isEmpty(pkg) && packageKeys.size() > 0) {
            String key = packageKeys.get(pkg);
            if (TextUtils.isEmpty(key)) {
                ad = null;
            } else {
                ad = adsById.get(key);
            }
        }
        return ad;
    }

}
