// Stand-in for the vendor's channel-reader library (com.vivounion.ic.channelreader), which no registry serves.
// There is no channel server here: the channel is read from the installed APK.
package com.vivounion.ic.channelreader;

import android.content.Context;
import com.vivo.unionsdk.channel.ChannelReader;
import com.vivo.unionsdk.open.ChannelInfoCallback;

public class NetChannelReader {

    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        ChannelReader.readChannel(context, callback);
    }
}
