// Stand-in for the device-fingerprint library (antifraud.dfp.SMSDK) the ad SDK ships as a binary, which no
// registry serves. xx6 turns a stored value back into the id with the given key; without the library's key
// material values are stored as they are, so it hands the value back unchanged.
package com.vivo.mobilead.antifraud.dfp;

public final class SMSDK {
    public static String xx6(String value, String key) {
        return value;
    }
}
