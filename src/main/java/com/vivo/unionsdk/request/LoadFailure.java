/*
 * Carries an integer failure code for onDataLoadFailed, with a message set only for code 0; every
 * other code leaves the message null.
 */
package com.vivo.unionsdk.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class LoadFailure {
    private int errorCode = -1;
    private String message;

    public LoadFailure(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == 0) {
            this.message = Base64DecryptUtils.decrypt(new byte[]{}, 226);
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }
}
