/*
 * Reads text files from the app's assets. loadEntries first treats its path as a directory and
 * falls back to reading it as a single file, collecting each non-empty text as one entry.
 */
package app.ad.log;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AssetConfigLoader {

    /**
     * 读取 assets 下的文本文件，读取失败返回空串
     */
    public static String readConfigText(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, after the whole file is read, so a multibyte UTF-8
            // character split across two 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file and an empty file both give "", so callers cannot tell them apart.
            return "";
        }
    }

    /**
     * 读取配置条目：path 是 assets 下的目录时，每个文件一条；是文件时，该文件一条
     */
    public static List<String> loadEntries(Context context, String path) {
        List<String> entries = new ArrayList<>();
        if (context == null || path == null) {
            return entries;
        }
        String[] names = null;
        try {
            names = context.getAssets().list(path);
        } catch (IOException ignored) {
        }
        // list() returns an empty array for a path that is a file, which sends that path to the
        // single-file branch.
        if (names != null && names.length > 0) {
            for (String name : names) {
                // Only one level is read: a subfolder fails to open as a file, gives "" and is
                // skipped. For "ads" holding a.json and b.json, the result has two entries, in
                // list() order.
                String text = readConfigText(context, path + "/" + name);
                if (!text.isEmpty()) {
                    entries.add(text);
                }
            }
        } else {
            String text = readConfigText(context, path);
            if (!text.isEmpty()) {
                entries.add(text);
            }
        }
        return entries;
    }
}
