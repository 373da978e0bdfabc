/*
 * Command keyed ClientRequestLogout that carries one integer level argument.
 */
package com.vivo.unionsdk.cmd;


public class ClientRequestLogoutCommand extends BaseCommand {

    public ClientRequestLogoutCommand() {
        super("ClientRequestLogout");
    }

    public void setCommandParams(int level) {
        putArg("level", level);
    }
}
