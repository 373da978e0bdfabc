// Stand-in for the vendor ad service's result of opening a deep link: whether it opened, else code and message.
package com.vivo.mobilead.util;

public class OpenResult {
    public boolean success;
    public int code;
    public String message;

    public OpenResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
