/*
 * Command keyed ClientLogin that carries the login info and a silent flag, stored as a JSON
 * boolean.
 */
package com.vivo.unionsdk.cmd;


public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super("ClientLogin");
    }

    public void setCommandParams(String loginInfo, boolean silent) {
        putArg("loginInfo", loginInfo);
        putArg("silent", silent);
    }
}
