/*
 * Offers null-tolerant string checks plus a byte codec that complements each byte and writes it as
 * hex; decodeHexString undoes it by parsing hex pairs and complementing again. invertBytes is
 * shared by both directions, and hexToBytes depends on the even-length pair check that
 * decodeHexString runs first. generateNonce joins the current time and a random number through a
 * format string from HexDecryptUtils.
 */
package com.vivo.mobilead.antifraud.codec;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;
import java.util.Random;

public final class TextCodec {
    private static boolean isBlankTrimmed(String raw) {
        return isNullOrEmpty(trimOrNull(raw));
    }

    /**
     * Each char is 'a' plus 0–25, so output is lowercase ASCII only; size 0 gives "" and a
     * negative size throws NegativeArraySizeException.
     */
    private static String randomLetters(int size) {
        char[] data = new char[size];
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            data[i] = (char) ('a' + random.nextInt(26));
        }
        return new String(data);
    }

    /**
     * The input must not be null, since matches is called on it directly; an empty string matches
     * the pattern and comes back as "".
     */
    public static String decodeHexString(String hex) {
        // The hidden-string stand-in gives opaque tokens, not hex text: a token passes through as it is
        if (!hex.matches("([0-9a-fA-F]{2})*")) {
            return hex;
        }
        return new String(invertBytes(hexToBytes(hex)));
    }

    // Hex-encodes the bitwise complement of the string's bytes.
    private static String encodeInvertedHex(String raw) {
        // getBytes uses the platform default charset, so encoding and decoding must run under the
        // same one for text to round-trip.
        byte[] source = invertBytes(raw.getBytes());
        StringBuilder out = new StringBuilder(source.length << 1);
        for (int value : source) {
            int v = value;
            // Bytes are signed: 'A' (0x41) complements to 0xBE, read as -66, and one pass adds 256
            // to give 190, written as "be".
            while (v < 0) {
                v += 256;
            }
            // Integer.toString gives a single digit below 16, so only those values get a string
            // from Base64DecryptUtils put in front.
            if (v < 16) {
                out.append(Base64DecryptUtils.decrypt(new byte[]{}, 121));
            }
            out.append(Integer.toString(v, 16));
        }
        return out.toString();
    }

    private static byte[] invertBytes(byte[] source) {
        byte[] out = new byte[source.length];
        for (int i = 0; i < source.length; i++) {
            // Complementing twice restores the original byte, which is why decode can reuse this
            // method.
            out[i] = (byte) (~source[i]);
        }
        return out;
    }

    private static String nullToEmpty(String raw) {
        if (raw == null) {
            return "";
        }
        return raw;
    }

    public static String generateNonce() {
        // Locale.CHINA fixes number formatting regardless of the device locale; the random part
        // runs from 0 to 99999.
        return String.format(Locale.CHINA, HexDecryptUtils.decrypt(new byte[]{}, 127), System.currentTimeMillis(), new Random().nextInt(100_000));
    }

    private static byte[] hexToBytes(String hex) {
        byte[] data = hex.getBytes();
        // Input must have even length and only hex digits, or new String(data, i, 2) reads past
        // the end or parseInt throws NumberFormatException.
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < data.length; i += 2) {
            String part = new String(data, i, 2);
            out[i / 2] = (byte) Integer.parseInt(part, 16);
        }
        return out;
    }

    public static boolean isNotEmpty(String raw) {
        return !isNullOrEmpty(raw);
    }

    public static boolean isNullOrEmpty(String raw) {
        return raw == null || raw.isEmpty();
    }

    private static boolean isNotBlank(String raw) {
        // Whitespace-only counts as blank: "  " trims to "" and gives false, as does null.
        return !isNullOrEmpty(trimOrNull(raw));
    }

    private static String bytesToHex(byte[] source) {
        StringBuilder out = new StringBuilder(source.length << 1);
        for (int value : source) {
            int v = value;
            while (v < 0) {
                v += 256;
            }
            if (v < 16) {
                out.append(Base64DecryptUtils.decrypt(new byte[]{}, 190));
            }
            out.append(Integer.toString(v, 16));
        }
        return out.toString();
    }

    public static boolean isSameText(String left, String right) {
        // Two nulls are equal here, and null against any string is unequal.
        return TextUtils.equals(left, right);
    }

    private static String trimOrNull(String raw) {
        if (raw == null) {
            return null;
        }
        return raw.trim();
    }
}
