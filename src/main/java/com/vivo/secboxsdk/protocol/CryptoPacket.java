/*
 * Parses bytes in the layout CryptoMessage.encode writes: the 12-byte header, then the six
 * length-prefixed sections in the same order. On input that is too short, has a negative or
 * oversized section length, or states a total length that differs from the array's, getHeader
 * returns null. Some other fields may already be set by then, so callers check the header before
 * using them.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 解析 {@link CryptoMessage#encode()} 编出的报文；格式不对时报文头为 null
 */
public class CryptoPacket {

    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] signature;
    private byte[] extension;
    private byte[] cipherText;

    public CryptoPacket(byte[] data) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // & 0xFFFF reads the 16-bit fields as unsigned, so the bytes FF FF give 65535 rather
            // than -1.
            int version = buffer.getShort() & 0xFFFF;
            int type = buffer.getShort() & 0xFFFF;
            int length = buffer.getInt();
            int keyVersion = buffer.getShort() & 0xFFFF;
            int status = buffer.getShort() & 0xFFFF;
            // The check runs only after the whole header is read; on a mismatch it returns with
            // every field still null.
            if (length != data.length) {
                return;
            }
            String alg = new String(next(buffer), StandardCharsets.UTF_8);
            iv = next(buffer);
            encryptedKey = next(buffer);
            signature = next(buffer);
            extension = next(buffer);
            cipherText = next(buffer);
            // An empty ciphertext section is reported as null, while the other sections stay as
            // empty arrays.
            if (cipherText.length == 0) {
                cipherText = null;
            }
            header = new CryptoHeader(version, type, keyVersion, status, alg);
        } catch (BufferUnderflowException | IllegalArgumentException | NegativeArraySizeException e) {
            header = null;
        }
    }

    private static byte[] next(ByteBuffer buffer) {
        // A negative prefix throws NegativeArraySizeException and one larger than the remaining
        // bytes throws BufferUnderflowException; the constructor catches both.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getKeyVersion() {
        // Returns 0 instead of throwing when parsing failed.
        return header == null ? 0 : header.getKeyVersion();
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getExtension() {
        return extension;
    }

    public byte[] getCipherText() {
        return cipherText;
    }
}
