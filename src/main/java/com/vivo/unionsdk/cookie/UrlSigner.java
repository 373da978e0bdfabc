/*
 * Builds a signature string from the values of a parameter map. signParams collects every value,
 * turning null into empty and URL-decoding it. signValues sorts the values, and hashAndEncode
 * joins them with a fixed separator before each one, passes the result through stripSupplementary
 * and Wave.waveStringNet, and URL-encodes a prefix plus the numeric hash. Keys play no part, so
 * only the values decide the result, and the failure paths return an empty string.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlSigner {
    /**
     * A null map is logged with a fresh Throwable to record the caller's stack. An empty map gives
     * an empty list, so it also yields "".
     */
    public static String signParams(Context context, HashMap<String, String> map) {
        if (map == null) {
            Throwable e = new Throwable();
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 131), e);
            return "";
        }

        ArrayList<String> events = collectValues(map, true);
        String sign = signValues(context, events);

        return sign;
    }

    private static ArrayList<String> collectValues(HashMap<String, String> map, boolean decode) {
        ArrayList<String> array = new ArrayList<>();
        if (map == null || map.isEmpty()) {
            return array;
        }

        for (Map.Entry<String, String> entrySet : map.entrySet()) {
            String value = entrySet.getValue();

            value = (value == null) ? "" : value;

            // If the charset is rejected with UnsupportedEncodingException, the undecoded value is
            // kept.
            if(decode) {
                try {
                    value = URLDecoder.decode(value, HexDecryptUtils.decrypt(new byte[]{}, 217));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            array.add(value);
        }

        return array;
    }

    private static String signValues(Context context, ArrayList<String> values) {
        String sign = "";
        if (values != null && values.size() > 0) {
            // Sorting makes the signature independent of HashMap iteration order: values "b","a"
            // sign the same as "a","b". The list is sorted in place, which only touches the fresh
            // list built by collectValues.
            Collections.sort(values);
            // The sorted values are copied into an array so they can be passed as hashAndEncode's
            // varargs.
            String[] args = new String[values.size()];
            for (int i = 0; i < values.size(); ++i) {
                args[i] = values.get(i);
            }
            sign = hashAndEncode(context, args);
        }

        return sign;
    }

    private static String hashAndEncode(Context context, Object... args) {
        if (context == null || args == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 153));
            return "";
        }

        try {
            StringBuffer buffer = new StringBuffer();
            if (args != null) {
                for (Object object : args) {
                    // Null elements add only the separator, the same as an empty string.
                    object = (object == null) ? "" : object;
                    buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 146));
                    buffer.append(object.toString());
                }
            }

            // Any Throwable from hashing or URL-encoding is caught below and turned into "".
            long hash = Wave.waveStringNet(stripSupplementary(buffer.toString()));
            return URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 120) + hash, Base64DecryptUtils.decrypt(new byte[]{}, 92));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String stripSupplementary(String text) {
        // 剔除以 4 字节编码的字符
        try {
            List<Byte> byteList = new ArrayList<>();
            byte[] bytes = text.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 22));
            // A byte whose top five bits are 11110 (mask 0xF8 equals 0xF0) is dropped with the
            // next three bytes, but only when at least four bytes remain from i. For length 6, a
            // lead at i=2 leaves 4 bytes, so bytes 2 to 5 are skipped; a lead at i=3 leaves 3, so
            // it is kept.
            for (int i = 0, len = bytes.length; i < len; ++i) {
                byte aByte = bytes[i];
                if ((aByte & 0xF8) == 0xF0 && len - i >= 4) {
                    // 跳过 4 字节字符
                    i += 3;
                    continue;
                }
                byteList.add(aByte);
            }

            byte[] bytesResult = new byte[byteList.size()];
            for (int i = 0; i < bytesResult.length; i++) {
                bytesResult[i] = byteList.get(i);
            }

            // Any exception while encoding or decoding is logged, and "" is returned.
            return new String(bytesResult, HexDecryptUtils.decrypt(new byte[]{}, 29));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 197), message, e);
        }
        return "";
    }
}
