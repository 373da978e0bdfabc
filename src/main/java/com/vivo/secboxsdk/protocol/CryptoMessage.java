/*
 * Builds the byte form of an encrypted payload. The constructor fixes the algorithm, version,
 * type, ciphertext, IV and encrypted key. Key version, signature and extension are optional and
 * default to 0 or empty arrays. encode sizes the buffer exactly, then writes the 12-byte header
 * and the six length-prefixed sections in order. A null section is written as length 0.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 加密报文。编码格式（大端）：
 * 版本(2) 类型(2) 总长(4) 密钥版本(2) 状态码(2)，
 * 之后依次是算法名、IV、加密后的密钥、签名、扩展、密文，每段前为其长度(4)。
 */
public class CryptoMessage {

    private final String cipherAlgorithm;
    private final int version;
    private final int type;
    private final byte[] cipherText;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int keyVersion;
    private byte[] signature = new byte[0];
    private byte[] extension = new byte[0];

    public CryptoMessage(String cipherAlgorithm, int version, int type, byte[] cipherText, byte[] iv, byte[] encryptedKey) {
        this.cipherAlgorithm = cipherAlgorithm;
        this.version = version;
        this.type = type;
        this.cipherText = cipherText;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setSignature(byte[] signature) {
        // null becomes an empty array, so encode can write a length of 0 without a further check.
        this.signature = signature == null ? new byte[0] : signature;
    }

    public void setExtension(byte[] extension) {
        this.extension = extension == null ? new byte[0] : extension;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] encode() {
        byte[] alg = cipherAlgorithm == null ? new byte[0] : cipherAlgorithm.getBytes(StandardCharsets.UTF_8);
        byte[][] parts = {alg, nonNull(iv), nonNull(encryptedKey), signature, extension, nonNull(cipherText)};
        int length = CryptoHeader.FIXED_LENGTH;
        for (byte[] part : parts) {
            // Each section costs a 4-byte length prefix plus its bytes. For example, a 3-byte
            // algorithm name, a 16-byte IV, a 256-byte key, an empty signature and extension and a
            // 32-byte ciphertext give 12 + 6*4 + 307 = 343.
            length += 4 + part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Version, type and key version are cut to 16 bits, so values above 65535 lose their high
        // bits; ByteBuffer writes big-endian by default.
        buffer.putShort((short) version);
        buffer.putShort((short) type);
        // The total includes the header itself, and CryptoPacket compares it against the array
        // length.
        buffer.putInt(length);
        buffer.putShort((short) keyVersion);
        buffer.putShort((short) CryptoHeader.STATUS_OK);
        for (byte[] part : parts) {
            buffer.putInt(part.length);
            buffer.put(part);
        }
        return buffer.array();
    }

    private static byte[] nonNull(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes;
    }
}
