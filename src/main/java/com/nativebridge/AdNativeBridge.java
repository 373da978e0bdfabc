/*
 * Maps the game's slot names to configured ad items by a linear scan of AdManager2's item list.
 * The first item whose name matches wins, and an empty or null name matches nothing.
 */
package com.nativebridge;

import ad.base.agent.AdItem;
import ad.base.agent.AdManager2;

import android.text.TextUtils;

/**
 * 游戏侧广告位名与配置中广告位的对应
 */
public class AdNativeBridge {

    /**
     * 游戏的广告位名对应的配置广告位id；没有配置时原样返回
     */
    public static String resolveSlotId(String slotId) {
        AdItem item = findByName(slotId);
        // An unknown name is passed back unchanged, so callers can still use it as a raw id.
        return item != null ? item.getPositionId() : slotId;
    }

    /**
     * 该名字的广告位是否有可展示的广告
     */
    public static boolean hasAd(String adName) {
        AdItem item = findByName(adName);
        // Counts as available only when the status equals STATE_READY.
        return item != null && item.getStatus() == AdItem.STATE_READY;
    }

    private static AdItem findByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (AdItem item : AdManager2.obtain().getAdItems()) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }
}
