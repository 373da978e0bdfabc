/*
 * Command keyed HideAssitView that carries a delay, as a JSON number, and a source tag.
 */
package com.vivo.unionsdk.cmd;


public class HideAssitViewCommand extends BaseCommand {

    public HideAssitViewCommand() {
        super("HideAssitView");
    }

    public void setCommandParams(long delay, String from) {
        putArg("delay", delay);
        putArg("from", from);
    }
}
