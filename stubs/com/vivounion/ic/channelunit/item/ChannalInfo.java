// Stand-in for the vendor's channel-reader library (com.vivounion.ic.channelunit.item.ChannalInfo), which no
// registry serves. Written from the calls in com.vivo.unionsdk.channel.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public String getChannel() {
        return channel;
    }

    /** 读到了渠道 */
    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }
}
