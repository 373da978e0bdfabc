/*
 * Computes a 64-bit FNV-1a hash of a string, one UTF-16 char at a time, for signing.
 */
package com.vivo.unionsdk;

/**
 * 签名用的字符串散列（64 位 FNV-1a）
 */
public class Wave {
    private static boolean sInited;

    public static void init() {
        sInited = true;
    }

    public static long waveStringNet(String text) {
        // The FNV offset basis; 0x100000001b3 below is the FNV prime.
        long hash = 0xcbf29ce484222325L;
        if (text == null) {
            // Null returns the offset basis, the same value as an empty string.
            return hash;
        }
        for (int i = 0; i < text.length(); i++) {
            hash ^= text.charAt(i);
            // The multiplication overflows and wraps modulo 2^64, as the 64-bit hash expects.
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
