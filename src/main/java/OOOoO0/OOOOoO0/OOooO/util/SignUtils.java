/*
 * Signs payment parameters with a key: non-empty values are sorted by key and joined, the key is
 * appended, and the result is hashed with DigestUtil.digestString.
 */
package OOOoO0.OOOOoO0.OOooO.util;

import app.ad.log.DigestUtil;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付参数签名，与 PayUtils.sign 同法：按键排序的非空参数 key=value&…，接上密钥，取摘要
 */
public class SignUtils {

    public static String sign(Map<String, String> params, String key) {
        // Example: {b=2, a=1, c=""} with key k gives "a=1&b=2&k". The empty c is skipped, and the
        // key follows the last '&' with no name.
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        content.append(key == null ? "" : key);
        return DigestUtil.digestString(content.toString());
    }
}
