/*
 * Picks one entry from two parallel JSON arrays, the items and their integer weights, by weighted
 * random choice. It returns two integer fields of the chosen item as a Pair. A parse error, absent
 * or mismatched arrays, or a non-positive total weight ends in the catch block and returns (-1,
 * -1), and so does an empty list. A single item is returned directly without drawing a random
 * number.
 */
package app.ads.select;

import app.ad.log.LogUtils;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedPicker {
    public static Pair<Integer, Integer> pickWeighted(String jsonText) {
        try {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 80), HexDecryptUtils.decrypt(new byte[]{ }, 5) + jsonText);
            JSONObject json = new JSONObject(jsonText);
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 17), Base64DecryptUtils.decrypt(new byte[]{ }, 23) + json);
            JSONArray items = json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{ }, 122));
            JSONArray weights = json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{ }, 53));
            // Mismatched lengths throw here and are caught below, giving (-1, -1). A missing array
            // makes length() throw a NullPointerException that lands in the same catch.
            if (weights.length() != items.length()) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{ }, 143));
            }
            if (items.length() == 0) {
                return new Pair<>(-1, -1);
            }
            // With one item its weight is never read, so even a zero weight returns it; absent
            // fields default to -1.
            if (items.length() == 1) {
                JSONObject onlyItem = items.getJSONObject(0);
                return new Pair<>(Integer.valueOf(onlyItem.optInt(HexDecryptUtils.decrypt(new byte[]{ }, 144), -1)), Integer.valueOf(onlyItem.optInt(HexDecryptUtils.decrypt(new byte[]{ }, 107), -1)));
            }
            int totalWeight = 0;
            for (int index = 0; index < weights.length(); index++) {
                totalWeight += weights.getInt(index);
            }
            // nextInt throws when totalWeight is zero or negative, including after int overflow,
            // and the catch turns that into (-1, -1); otherwise roll lies in [0, totalWeight).
            int roll = new Random().nextInt(totalWeight);
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 36), Base64DecryptUtils.decrypt(new byte[]{ }, 38) + totalWeight);
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{ }, 137), HexDecryptUtils.decrypt(new byte[]{ }, 12) + roll);
            int cumulative = 0;
            // Cumulative scan: weights [3, 1, 6] give bounds 3, 4 and 10, so rolls 0 to 2 pick
            // index 0, roll 3 picks index 1 and rolls 4 to 9 pick index 2. Items with zero weight
            // are never picked.
            for (int index = 0; index < weights.length(); index++) {
                cumulative += weights.getInt(index);
                if (roll < cumulative) {
                    JSONObject picked = items.getJSONObject(index);
                    int first = picked.optInt(Base64DecryptUtils.decrypt(new byte[]{ }, 153), -1);
                    int second = picked.optInt(Base64DecryptUtils.decrypt(new byte[]{ }, 50), -1);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 152), HexDecryptUtils.decrypt(new byte[]{ }, 4) + first);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 78), Base64DecryptUtils.decrypt(new byte[]{ }, 146) + second);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 147), Base64DecryptUtils.decrypt(new byte[]{ }, 126) + index);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{ }, 2), Base64DecryptUtils.decrypt(new byte[]{ }, 33) + weights.getInt(index));
                    return new Pair<>(Integer.valueOf(first), Integer.valueOf(second));
                }
            }
            return new Pair<>(-1, -1);
        } catch (Exception e) {
            LogUtils.logDebugThrowable(Base64DecryptUtils.decrypt(new byte[]{ }, 196), HexDecryptUtils.decrypt(new byte[]{ }, 215) + e.getMessage(), e);
            return new Pair<>(-1, -1);
        }
    }
}
