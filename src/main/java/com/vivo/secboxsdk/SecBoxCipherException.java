/*
 * The error code is fixed at construction and required by both constructors; the second also keeps
 * the underlying cause for getCause.
 */
package com.vivo.secboxsdk;

/**
 * 加解密失败，带错误码
 */
public class SecBoxCipherException extends Exception {

    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
