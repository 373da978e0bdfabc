/*
 * Command keyed RestoreLoginState that carries an account, and optionally a parent account, each
 * turned from its map form into a nested JSON object.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.params.AdParams2;
import org.json.JSONObject;

public class RestoreLoginStateCommand extends BaseCommand {

    public RestoreLoginStateCommand() {
        super("RestoreLoginState");
    }

    public void setCommandPrams(AdParams2 params) {
        putArg("account", new JSONObject(params.toMap()));
    }

    public void addParentParam(AdParams2 params) {
        putArg("parentAccount", new JSONObject(params.toMap()));
    }
}
