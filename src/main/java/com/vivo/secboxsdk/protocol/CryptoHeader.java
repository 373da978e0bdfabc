/*
 * Immutable header values that CryptoPacket fills from an encoded message. The 12 bytes are
 * version (2), type (2), total length (4), key version (2) and status (2). The total length is
 * checked during parsing and not kept here.
 */
package com.vivo.secboxsdk.protocol;

/**
 * 报文头：版本、类型、密钥版本、状态码和加密算法
 */
public class CryptoHeader {

    /**
     * 报文头固定部分的长度，第 10、11 字节是状态码
     */
    public static final int FIXED_LENGTH = 12;
    /**
     * CryptoMessage.encode always writes this value into the status field.
     */
    public static final int STATUS_OK = 500;

    private final int version;
    private final int type;
    private final int keyVersion;
    private final int status;
    private final String cipherAlgorithm;

    public CryptoHeader(int version, int type, int keyVersion, int status, String cipherAlgorithm) {
        this.version = version;
        this.type = type;
        this.keyVersion = keyVersion;
        this.status = status;
        this.cipherAlgorithm = cipherAlgorithm;
    }

    public int getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public int getStatus() {
        return status;
    }

    public String getCipherAlgorithm() {
        return cipherAlgorithm;
    }
}
