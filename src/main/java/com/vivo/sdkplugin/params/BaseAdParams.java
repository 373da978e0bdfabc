/*
 * Holds the common string fields of an ad (texts, image and video addresses, package, link
 * targets, tracking URLs, a code and extra data) and converts them to and from a string map.
 * writeToMap and fillFromMap each skip empty values, so only set fields travel; tracking URLs are
 * packed into one string by joinUrls and unpacked by splitUrls. getResolvedDeeplink and
 * getResolvedPkg treat desc as the id of another entry in the AdConfigManager registry and prefer
 * that entry's value.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.Map;

public class BaseAdParams {
    /**
     * Also used as the registry key by AdConfigManager and as the open id by AdParams2.
     */
    public String title;
    /**
     * May hold the id of another registered entry, which the resolve methods follow.
     */
    public String desc;
    public String icon;
    public String imageUrl;
    public String deeplink;
    public String videoUrl;
    public String pkg;
    public String landingUrl;
    public String clickUrl;
    public String downloadUrl;
    /**
     * Kept as a list in memory but written to the map as one joined string.
     */
    public ArrayList<String> trackUrls;
    public String adCode;
    public String extra;

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }
    

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVideoUrl(String videoUrl) {
        // Empty or null input is ignored, so an existing video URL is kept; the other setters
        // overwrite unconditionally.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Each field is added only when non-empty, so a cleared field leaves no key; keys already in
     * the map that this object lacks are left in place.
     */
    public void writeToMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(title)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 52), title);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 183), desc);
        }
        if (!TextUtils.isEmpty(icon)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), icon);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 165), imageUrl);
        }
        if (!TextUtils.isEmpty(deeplink)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 204), deeplink);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 224), videoUrl);
        }
        if (!TextUtils.isEmpty(pkg)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 154), pkg);
        }
        if (!TextUtils.isEmpty(landingUrl)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), landingUrl);
        }
        if (!TextUtils.isEmpty(clickUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 122), clickUrl);
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 147), downloadUrl);
        }
        if (!TextUtils.isEmpty(adCode)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 83), adCode);
        }
        // A list holding only empty URLs joins to an empty string and is therefore skipped here.
        String trackUrlsStr = joinUrls(trackUrls);
        if (!TextUtils.isEmpty(trackUrlsStr)) {
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), trackUrlsStr);
        }
        if (!TextUtils.isEmpty(extra)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 202), extra);
        }
    }

    /**
     * desc acts as a registry id: when an entry is registered under it and has a non-empty
     * deeplink, that value wins; otherwise this object's own deeplink is returned, even if empty.
     */
    public String getResolvedDeeplink() {
        if (!TextUtils.isEmpty(desc)) {
            BaseAdParams ad = AdConfigManager.getInstance().getAd(desc);
            if (ad != null) {
                String value = ad.getDeeplink();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return deeplink;
    }

    public void setTrackUrls(ArrayList<String> trackUrls) {
        this.trackUrls = trackUrls;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getResolvedPkg() {
        if (!TextUtils.isEmpty(desc)) {
            BaseAdParams ad = AdConfigManager.getInstance().getAd(desc);
            if (ad != null) {
                // Recurses, following desc through as many registered entries as link together;
                // the referenced entry's result is returned even when empty, unlike
                // getResolvedDeeplink, which falls back to its own value.
                return ad.getResolvedPkg();
            }
        }
        return pkg;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Static so subclasses such as AdParams2 can fill the shared fields after their own; a null or
     * empty map returns without changing the target.
     */
    public static void fillFromMap(Map<String, String> map, BaseAdParams ad) {
        if (map == null || map.size() <= 0) {
            return;
        }
        String title = map.get(HexDecryptUtils.decrypt(new byte[]{}, 241));
        if (!TextUtils.isEmpty(title)) {
            ad.setTitle(title);
        }
        String desc = map.get(HexDecryptUtils.decrypt(new byte[]{}, 168));
        if (!TextUtils.isEmpty(desc)) {
            ad.setDesc(desc);
        }
        String icon = map.get(HexDecryptUtils.decrypt(new byte[]{}, 249));
        if (!TextUtils.isEmpty(icon)) {
            ad.setIcon(icon);
        }
        String imageUrl = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 233));
        if (!TextUtils.isEmpty(imageUrl)) {
            ad.setImageUrl(imageUrl);
        }
        String deeplink = map.get(HexDecryptUtils.decrypt(new byte[]{}, 99));
        if (!TextUtils.isEmpty(deeplink)) {
            ad.setDeeplink(deeplink);
        }
        String videoUrl = map.get(HexDecryptUtils.decrypt(new byte[]{}, 155));
        if (!TextUtils.isEmpty(videoUrl)) {
            ad.setVideoUrl(videoUrl);
        }
        String pkg = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 146));
        if (!TextUtils.isEmpty(pkg)) {
            ad.setPkg(pkg);
        }
        String landingUrl = map.get(HexDecryptUtils.decrypt(new byte[]{}, 212));
        if (!TextUtils.isEmpty(landingUrl)) {
            ad.setLandingUrl(landingUrl);
        }
        String clickUrl = map.get(HexDecryptUtils.decrypt(new byte[]{}, 208));
        if (!TextUtils.isEmpty(clickUrl)) {
            ad.setClickUrl(clickUrl);
        }
        String downloadUrl = map.get(HexDecryptUtils.decrypt(new byte[]{}, 39));
        if (!TextUtils.isEmpty(downloadUrl)) {
            ad.setDownloadUrl(downloadUrl);
        }
        String adCode = map.get(HexDecryptUtils.decrypt(new byte[]{}, 233));
        if (!TextUtils.isEmpty(adCode)) {
            ad.setAdCode(adCode);
        }

        String trackUrls = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 226));
        if (!TextUtils.isEmpty(trackUrls)) {
            // Empty pieces are dropped; if none remain, the existing trackUrls list is left as it
            // was.
            ArrayList<String> urls = splitUrls(trackUrls);
            if (urls != null && urls.size() > 0) {
                ad.setTrackUrls(urls);
            }
        }
        String extra = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 159));
        if (!TextUtils.isEmpty(extra)) {
            ad.setExtra(extra);
        }
    }

    /**
     * Appends the separator after every non-empty URL, including the last, so [a, "", b] becomes
     * a, separator, b, separator; a null or empty list yields null.
     */
    private static String joinUrls(ArrayList<String> urls) {
        if (urls != null && urls.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                sb.append(url);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 22));
            }
            return sb.toString();
        }
        return null;
    }

    private static ArrayList<String> splitUrls(String joinedUrls) {
        // Returns null only for empty input; otherwise a list that may itself be empty.
        if (TextUtils.isEmpty(joinedUrls)) {
            return null;
        }
        ArrayList<String> urlList = new ArrayList<>();
        // split takes its argument as a regular expression and drops trailing empty strings; empty
        // pieces left in the middle are filtered out below.
        String[] urls = joinedUrls.split(Base64DecryptUtils.decrypt(new byte[]{}, 198));
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }
            }
        }
        return urlList;
    }
}
