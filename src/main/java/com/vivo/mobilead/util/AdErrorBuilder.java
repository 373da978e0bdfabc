package com.vivo.mobilead.util;

/**
 * The result of an ad network's load that an express ad hands to its listener: success, or the error code
 * and message, and the source code of the network the ad came from.
 */
public class AdErrorBuilder {
    private boolean success;
    private int code;
    private String message;
    private int source;

    public AdErrorBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdErrorBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdErrorBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdErrorBuilder setSource(int source) {
        this.source = source;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
