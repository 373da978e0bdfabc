/*
 * Command keyed ShowCoolLight that carries one integer level argument.
 */
package com.vivo.unionsdk.cmd;


public class ShowCoolLightCommand extends BaseCommand {

    public ShowCoolLightCommand() {
        super("ShowCoolLight");
    }

    public void setLevel(int level) {
        putArg("level", level);
    }
}
