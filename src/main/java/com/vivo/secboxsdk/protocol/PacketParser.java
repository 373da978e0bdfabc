/*
 * Decodes big-endian packet fields into integers.
 */
package com.vivo.secboxsdk.protocol;

/**
 * 报文字段的读写（大端）
 */
public final class PacketParser {

    private PacketParser() {
    }

    /**
     * 大端字节转整数，最多取 4 个字节
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            // Each unsigned byte is shifted in from the right: {0x01, 0x02} gives 258, and an
            // empty array gives 0.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
