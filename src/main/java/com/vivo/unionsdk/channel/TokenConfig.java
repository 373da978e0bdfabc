/*
 * Result of the channel endpoints: a message and a flag added to the shared response fields.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataResponse;

/**
 * 渠道接口的结果
 */
public class TokenConfig extends DataResponse {
    private String message;
    private boolean flag;

    public TokenConfig() {
    }

    public TokenConfig(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isSuccess() {
        // Success depends only on the inherited code: 0 means success and any other code means
        // failure, whatever the flag says.
        return getCode() == 0;
    }
}
