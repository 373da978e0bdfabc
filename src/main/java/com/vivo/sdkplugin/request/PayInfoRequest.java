/*
 * Follows the same pattern for the PayInfo command, but accepts any Map where OrderVerifyRequest
 * takes a HashMap.
 */
package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;
import java.util.Map;

public class PayInfoRequest extends BaseCommand {

    public PayInfoRequest() {
        super("PayInfo");
    }

    public void setParams(Map<String, String> params) {
        putArgs(params);
    }
}
