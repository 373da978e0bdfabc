/*
 * Result of a sent command: command number, code and result strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String cmdNo, String code, String result);
}
