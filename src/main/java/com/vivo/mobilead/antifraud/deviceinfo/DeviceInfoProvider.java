/*
 * Picks one device-identifier source by checking the lowercased Build.MANUFACTURER against a
 * series of decrypted brand strings, then exposes that source's result through getDeviceId. The
 * choice is made once, in the Context constructor, and kept in the provider field. The no-argument
 * constructor leaves both fields null, so getDeviceId returns "". A separate static method reads
 * integer extras from the sticky intent for a decrypted action. It uses the context held
 * statically in ContextHolder, not the instance field.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoProvider {

    // 传给 DeviceIdSource.getDeviceId(long) 的参数
    private static final long QUERY_TIMEOUT = 150;
    /**
     * Read by createProvider; when null, no source is built.
     */
    private Context context;
    private DeviceIdSource provider;

    public DeviceInfoProvider() {
    }

    public DeviceInfoProvider(Context context){
        this.context = context;
        // A null context returns before Build is read, so provider stays null and getDeviceId
        // yields an empty string.
        if (context == null) {
            this.provider =  null;
            return;
        }
        // Lowercasing makes the contains checks case-insensitive on the manufacturer side. The
        // checks run in order and the first match wins, so a manufacturer string containing two
        // needles gets the earlier source.
        String brand = android.os.Build.MANUFACTURER.toLowerCase();
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
            provider = new ServiceIdFetcher(context);
        } else if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
            provider = new ManufacturerVariantB(context);
        } else if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
            provider = new ManufacturerVariantC(context);
        } else if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 190))) {
            provider = new ContentIdFetcher(context);
        } else if (brand.contains(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
            provider = new ProviderIdFetcher(context);
        } else if (brand.contains(HexDecryptUtils.decrypt(new byte[]{}, 166))) {
            provider = new ManufacturerVariantF(context);
        } else if (brand.contains(HexDecryptUtils.decrypt(new byte[]{}, 69))) {
            provider = new ManufacturerVariantG(context);
        } else if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
            provider = new ManufacturerVariantH(context);
        } else if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
            provider = new UriCursorProvider(context);
        } else if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
            provider = new ReflectiveInvokeProvider(context);
        } else if (brand.contains(HexDecryptUtils.decrypt(new byte[]{}, 169))) {
            provider = new ServiceBinderProvider(context);
        } else{
            provider = null;
        }
    }
    /**
     * Runs the same first-match-wins scan as the constructor, but returns the source instead of
     * storing it, so calling it leaves provider unchanged.
     */
    private DeviceIdSource createProvider() {
        if (context == null) {
            return null;
        }
        String brand = android.os.Build.MANUFACTURER.toLowerCase();

        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
            return new ServiceIdFetcher(context);
        }
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 17))) {
            return new ManufacturerVariantB(context);
        }
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
            return new ManufacturerVariantC(context);
        }
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
            return new ContentIdFetcher(context);
        }
        if (brand.contains(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
            return new ProviderIdFetcher(context);
        }
        if (brand.contains(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
            return new ManufacturerVariantF(context);
        }
        if (brand.contains(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
            return new ManufacturerVariantG(context);
        }
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
            return new ManufacturerVariantH(context);
        }
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
            return new UriCursorProvider(context);
        }
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
            return new ReflectiveInvokeProvider(context);
        }
        if (brand.contains(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
            return new ServiceBinderProvider(context);
        }

        return null;
    }

    /**
     * Returns a fresh map that stays empty when ContextHolder has no context, when no sticky
     * intent matches, or when a read throws. All five reads happen before any put, so only a
     * failure during the puts leaves a partly filled map.
     */
    public static Map<String, Integer> getStickyIntentExtras() {
        Map<String, Integer> infoData = new HashMap<>();
        if (ContextHolder.context == null) {
            return infoData;
        }
        try {
            // Registering a null receiver subscribes to nothing. Android just returns the latest
            // sticky broadcast for the filter, or null if there is none.
            Intent stickyIntent = ContextHolder.context.registerReceiver(null, new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 69)));
            if (stickyIntent == null) {
                return infoData;
            }
            // A missing extra defaults to 0, except the third, which defaults to 100.
            int firstExtra = stickyIntent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 8), 0);
            int secondExtra = stickyIntent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 214), 0);
            int thirdExtra = stickyIntent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 198), 100);
            int fourthExtra = stickyIntent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 85), 0);
            int fifthExtra = stickyIntent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 26), 0);
            infoData.put(HexDecryptUtils.decrypt(new byte[]{}, 236), firstExtra);
            infoData.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), secondExtra);
            infoData.put(HexDecryptUtils.decrypt(new byte[]{}, 71), thirdExtra);
            infoData.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), fourthExtra);
            infoData.put(HexDecryptUtils.decrypt(new byte[]{}, 114), fifthExtra);
        } catch (Exception e) {
            // 出错时返回已收集的部分
        }
        return infoData;
    }

    /**
     * Delegates with QUERY_TIMEOUT as the argument and passes on whatever the chosen source
     * returns.
     */
    public final String getDeviceId() {
        return null == provider ? "" : provider.getDeviceId(QUERY_TIMEOUT);
    }
}
