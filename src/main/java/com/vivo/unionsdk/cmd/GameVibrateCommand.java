/*
 * Command keyed GameVibrate that carries one integer effect id.
 */
package com.vivo.unionsdk.cmd;


public class GameVibrateCommand extends BaseCommand {

    public GameVibrateCommand() {
        super("GameVibrate");
    }

    public void setEffectID(int effectId) {
        putArg("effectId", effectId);
    }
}
