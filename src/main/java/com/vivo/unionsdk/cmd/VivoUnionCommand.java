/*
 * Command that carries a source string and a cmd string, sent under its fixed key.
 */
package com.vivo.unionsdk.cmd;


public class VivoUnionCommand extends BaseCommand {

    public VivoUnionCommand() {
        super("VivoUnion");
    }

    public void setCommandParams(String source, String cmd) {
        putArg("source", source);
        putArg("cmd", cmd);
    }
}
