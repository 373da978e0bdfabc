/*
 * A client command named OrderVerify whose arguments are the given key-value pairs, handed to
 * BaseCommand through putArgs.
 */
package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;
import java.util.HashMap;

public class OrderVerifyRequest extends BaseCommand {

    public OrderVerifyRequest() {
        super("OrderVerify");
    }

    public void setParams(HashMap<String, String> params) {
        putArgs(params);
    }
}
