/*
 * Command keyed SendChannelInfo that carries a single channel id argument.
 */
package com.vivo.unionsdk.cmd;


public class SendChannelInfoCommand extends BaseCommand {

    public SendChannelInfoCommand() {
        super("SendChannelInfo");
    }

    public void setParams(String channelId) {
        putArg("channelId", channelId);
    }
}
