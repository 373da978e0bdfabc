// Stand-in for the vendor's channel-reader library (com.vivounion.ic.channelreader), which no registry serves.
// Mode 2 when the APK holds a v2 signing block, else 1.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Scans only the last 1 MiB of the APK for the v2 magic, ignores packageName, and gives 0 on any
 * read error.
 */
public class ChannelReaderUtil {
    private static final byte[] V2_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            int len = (int) Math.min(file.length(), 1 << 20);
            byte[] tail = new byte[len];
            file.seek(file.length() - len);
            file.readFully(tail);
            for (int i = 0; i + V2_MAGIC.length <= tail.length; i++) {
                int j = 0;
                while (j < V2_MAGIC.length && tail[i + j] == V2_MAGIC[j]) {
                    j++;
                }
                if (j == V2_MAGIC.length) {
                    return 2;
                }
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
