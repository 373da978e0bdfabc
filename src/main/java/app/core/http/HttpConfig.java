/*
 * Holds the settings HttpClient reads when it builds its OkHttp client: connect, read and write
 * timeouts in seconds (60 each by default), plus an ordered header map.
 */
package app.core.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    /**
     * A LinkedHashMap keeps headers in insertion order, which toString then shows.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 175) + connectTimeout +
                HexDecryptUtils.decrypt(new byte[]{}, 249) + headers +
                Base64DecryptUtils.decrypt(new byte[]{}, 55) + readTimeout +
                Base64DecryptUtils.decrypt(new byte[]{}, 253) + writeTimeout +
                '}';
    }
}
