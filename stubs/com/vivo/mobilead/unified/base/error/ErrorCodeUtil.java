// Stand-in for the vendor ad service (not rebuilt): maps a player's error code to an ad error code.
package com.vivo.mobilead.unified.base.error;

public class ErrorCodeUtil {
    public static int toVideoErrorCode(int code) {
        return code;
    }
}
