// Stand-in for the vendor ad service's request encryption: the service's key is not available, so there
// is no key and callers send their requests unencrypted.
package com.vivo.mobilead.util;

import java.util.Map;

public class CryptoUtil {
    private static final CryptoUtil INSTANCE = new CryptoUtil();

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    public byte[] getSecretKey() {
        throw new IllegalStateException("no key: the ad service's encryption is not available");
    }

    public String encryptUrl(String url, byte[] key) {
        throw new IllegalStateException("no key");
    }

    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) {
        throw new IllegalStateException("no key");
    }
}
