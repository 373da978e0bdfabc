// Stand-in for the vendor's channel-reader library (com.vivounion.ic.channelreader), which no registry serves.
// Reads the channel written as the APK's zip comment.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;
import java.io.File;
import java.util.zip.ZipFile;

public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return new ChannalInfo(comment == null ? "" : comment.trim(), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
