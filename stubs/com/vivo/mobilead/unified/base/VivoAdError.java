// Stand-in for the ad SDK's error value (com.vivo.mobilead.unified.base.VivoAdError): a code and a message.
package com.vivo.mobilead.unified.base;

public class VivoAdError {

    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public VivoAdError(String msg, int code) {
        this(code, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
