/*
 * Command keyed ClientLaunch that carries the channel id and the package version as JSON
 * arguments.
 */
package com.vivo.unionsdk.cmd;


public class ClientLaunchCommand extends BaseCommand {

    public ClientLaunchCommand() {
        super("ClientLaunch");
    }

    public void setParams(String channelId, String packageVersion) {
        putArg("channelId", channelId);
        putArg("packageVersion", packageVersion);
    }
}
