/*
 * Command keyed ShowAssitView that carries the x and y coordinates, a full-screen flag and a
 * source tag as JSON arguments.
 */
package com.vivo.unionsdk.cmd;


public class ShowAssitViewCommand extends BaseCommand {

    public ShowAssitViewCommand() {
        super("ShowAssitView");
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String from) {
        putArg("x", x);
        putArg("y", y);
        putArg("fullScreen", fullScreen);
        putArg("from", from);
    }
}
