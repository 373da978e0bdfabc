/*
 * Converts between byte arrays and standard Base64 text using the alphabet A–Z, a–z, 0–9, '+' and
 * '/' with '=' padding. The static block fills both lookup tables before any method runs. encode
 * looks up each 6-bit value in ENCODE_TABLE. decode strips whitespace in place, checks each
 * character with isBase64Char against DECODE_TABLE and rebuilds the bytes. Both return null for
 * null input, and decode also returns null for malformed text instead of throwing.
 */
package app.ad.log;

public final class Base64Codec {
    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for characters outside the alphabet; it has
     * only 128 entries, so callers check the code is below 128 first, as isBase64Char does.
     */
    public static final byte[] DECODE_TABLE;
    public static final char[] ENCODE_TABLE;

    /**
     * Moves the non-whitespace characters to the front of the same array and returns how many were
     * kept; characters past that count are stale and must be ignored. Example: " ab\n" starts with
     * "ab" afterwards and the method returns 2.
     */
    public static int stripWhitespace(final char[] text) {
        if (text == null) {
            return 0;
        }
        int index = 0;
        for (char c : text) {
            if (!isWhitespace(c)) {
                text[index++] = c;
            }
        }
        return index;
    }

    public static boolean isBase64Char(final char chr) {
        // The range check comes first so that a char of 128 or more never indexes past the table.
        return chr < 128 && DECODE_TABLE[chr] != -1;
    }

    public static boolean isWhitespace(final char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static boolean isPadding(final char pad) {
        return pad == '=';
    }

    public static String encode(final byte[] raw) {
        if (raw == null) {
            return null;
        }
        // Splits the input into full 24-bit groups of four output characters each, plus a
        // remainder of 8 or 16 bits that becomes one padded group. Example: 5 bytes are 40 bits,
        // giving one full group with rest 16, so 8 characters ending in a single '='.
        final int bits = raw.length * 8;
        if (bits == 0) {
            return "";
        }
        final int rest = bits % 24;
        final int rawq = bits / 24;
        final char[] encode = new char[(rest != 0) ? (rawq + 1) * 4 : rawq * 4];
        int raw_i = 0;
        int enc_i = 0;
        for (int quad = 0; quad < rawq; ++quad) {
            final byte b1 = raw[raw_i++];
            final byte b2 = raw[raw_i++];
            final byte b3 = raw[raw_i++];
            int i = b2 & 15;
            final int j = b1 & 3;
            // Shifting a negative byte copies its sign bit, so XOR with 192 (and with 240 and 252
            // below) clears those copied bits and leaves only the top 6, 4 or 2 bits of the byte,
            // an index below 64.
            final byte e1 = (byte) (((b1 & 128) == 0) ? (b1 >> 2) : ((b1 >> 2) ^ 192));
            final byte e2 = (byte) (((b2 & 128) == 0) ? (b2 >> 4) : ((b2 >> 4) ^ 240));
            final byte e3 = (byte) (((b3 & 128) == 0) ? (b3 >> 6) : ((b3 >> 6) ^ 252));
            encode[enc_i++] = ENCODE_TABLE[e1];
            // Joins the low 2 bits of the first byte with the top 4 bits of the second; the next
            // line joins the low 4 bits of the second with the top 2 of the third.
            encode[enc_i++] = ENCODE_TABLE[e2 | j << 4];
            encode[enc_i++] = ENCODE_TABLE[e3 | i << 2];
            encode[enc_i++] = ENCODE_TABLE[b3 & 63];
        }
        if (rest == 8) {
            final byte b4 = raw[raw_i];
            final int k = b4 & 3;
            final byte e4 = (byte) (((b4 & 128) == 0) ? (b4 >> 2) : ((b4 >> 2) ^ 192));
            encode[enc_i++] = ENCODE_TABLE[e4];
            // A lone trailing byte leaves 2 bits, which are shifted to the top of the second 6-bit
            // value, and two '=' complete the group.
            encode[enc_i++] = ENCODE_TABLE[k << 4];
            encode[enc_i++] = '=';
            encode[enc_i] = '=';
        } else if (rest == 16) {
            final byte b5 = raw[raw_i++];
            final byte b6 = raw[raw_i];
            int l = b6 & 15;
            final int m = b5 & 3;
            final byte e5 = (byte) (((b5 & 128) == 0) ? (b5 >> 2) : ((b5 >> 2) ^ 192));
            final byte e6 = (byte) (((b6 & 128) == 0) ? (b6 >> 4) : ((b6 >> 4) ^ 240));
            encode[enc_i++] = ENCODE_TABLE[e5];
            encode[enc_i++] = ENCODE_TABLE[e6 | m << 4];
            encode[enc_i++] = ENCODE_TABLE[l << 2];
            encode[enc_i] = '=';
        }
        return new String(encode);
    }

    public static byte[] decode(final String str) {
        if (str == null) {
            return null;
        }
        char[] base64Data = str.toCharArray();
        // Whitespace is removed before the length check, so line breaks inside the text are
        // accepted; the remaining length must be a multiple of 4.
        final int len = stripWhitespace(base64Data);
        if (len % 4 != 0) {
            return null;
        }
        final int steps = len / 4;
        if (steps == 0) {
            return new byte[0];
        }
        // Sized for full groups; when the last group is padded, a shorter copy is returned
        // instead.
        byte[] result = new byte[steps * 3];
        int result_i = 0;
        int data_i = 0;
        int i;
        // Every group except the last is decoded here, because only the last group may hold
        // padding.
        for (i = 0; i < steps - 1; ++i) {
            final char c1 = base64Data[data_i++];
            if (!isBase64Char(c1)) {
                return null;
            }
            final char c2 = base64Data[data_i++];
            if (!isBase64Char(c2)) {
                return null;
            }
            final char c3 = base64Data[data_i++];
            if (!isBase64Char(c3)) {
                return null;
            }
            final char c4 = base64Data[data_i++];
            if (!isBase64Char(c4)) {
                return null;
            }
            final byte byte1 = DECODE_TABLE[c1];
            final byte byte2 = DECODE_TABLE[c2];
            final byte byte3 = DECODE_TABLE[c3];
            final byte byte4 = DECODE_TABLE[c4];
            result[result_i++] = (byte)(byte1 << 2 | byte2 >> 4);
            result[result_i++] = (byte)((byte2 & 15) << 4 | (byte3 >> 2 & 15));
            result[result_i++] = (byte)(byte3 << 6 | byte4);
        }
        final char d1 = base64Data[data_i++];
        if (!isBase64Char(d1)) {
            return null;
        }
        final char d2 = base64Data[data_i++];
        if (!isBase64Char(d2)) {
            return null;
        }
        final byte b1 = DECODE_TABLE[d1];
        final byte b2 = DECODE_TABLE[d2];
        final char padding1 = base64Data[data_i++];
        final char padding2 = base64Data[data_i++];
        // A last group without padding yields three more bytes, and the full buffer is returned.
        if (isBase64Char(padding1) && isBase64Char(padding2)) {
            final byte b3 = DECODE_TABLE[padding1];
            final byte b4 = DECODE_TABLE[padding2];
            result[result_i++] = (byte)(b1 << 2 | b2 >> 4);
            result[result_i++] = (byte)((b2 & 15) << 4 | (b3 >> 2 & 15));
            result[result_i++] = (byte)(b3 << 6 | b4);
        } else {
            if (isPadding(padding1) && isPadding(padding2)) {
                // With "==" only 8 bits carry data, so the low 4 bits of the second value must be
                // zero or the input is rejected. Example: "QQ==" gives values 16 and 16; 16 & 15
                // is 0, so the single byte is 64 | 1 = 65.
                if ((b2 & 15) != 0) {
                    return null;
                }
                // Here i equals steps - 1, so i * 3 is the number of bytes the loop wrote and
                // result_i is the next free slot.
                final byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(result, 0, tmp, 0, i * 3);
                tmp[result_i] = (byte)(b1 << 2 | b2 >> 4);
                return tmp;
            }
            if (!isPadding(padding1) && isPadding(padding2)) {
                final byte b5 = DECODE_TABLE[padding1];
                // With one '=' only 16 bits carry data, so the low 2 bits of the third value must
                // be zero.
                if ((b5 & 3) != 0) {
                    return null;
                }
                final byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(result, 0, tmp, 0, i * 3);
                tmp[result_i++] = (byte)(b1 << 2 | b2 >> 4);
                tmp[result_i] = (byte)((b2 & 15) << 4 | (b5 >> 2 & 15));
                return tmp;
            }
            // Any other layout, such as '=' followed by a data character, is rejected.
            return null;
        }
        return result;
    }

    static {
        // Every entry starts at -1 so that any character not assigned below counts as invalid; the
        // letter, digit, '+' and '/' assignments then mirror the order of ENCODE_TABLE.
        DECODE_TABLE = new byte[128];
        ENCODE_TABLE = new char[64];
        for (int i = 0; i < 128; ++i) {
            Base64Codec.DECODE_TABLE[i] = -1;
        }
        for (int i = 90; i >= 65; --i) {
            Base64Codec.DECODE_TABLE[i] = (byte)(i - 65);
        }
        for (int i = 122; i >= 97; --i) {
            Base64Codec.DECODE_TABLE[i] = (byte)(i - 97 + 26);
        }
        for (int i = 57; i >= 48; --i) {
            Base64Codec.DECODE_TABLE[i] = (byte)(i - 48 + 52);
        }
        Base64Codec.DECODE_TABLE[43] = 62;
        Base64Codec.DECODE_TABLE[47] = 63;
        for (int i = 0; i <= 25; ++i) {
            Base64Codec.ENCODE_TABLE[i] = (char)(65 + i);
        }
        for (int i = 0, di = 26; i <= 25; ++i, ++di) {
            Base64Codec.ENCODE_TABLE[di] = (char)(97 + i);
        }
        for (int i = 0, di = 52; i <= 9; ++i, ++di) {
            Base64Codec.ENCODE_TABLE[di] = (char)(48 + i);
        }
        Base64Codec.ENCODE_TABLE[62] = '+';
        Base64Codec.ENCODE_TABLE[63] = '/';
    }
}
