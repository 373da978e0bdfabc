// Stand-in for the vendor's channel-reader library (com.vivounion.ic.channelreader), which no registry serves.
// A v2-signed APK keeps its zip comment, so the channel is read the same way as for v1.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;
import java.io.File;

public class V2ChannelReader {

    public static ChannalInfo readChannl(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
