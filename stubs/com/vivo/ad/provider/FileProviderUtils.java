// Stand-in for the vendor ad service's file provider helper: the content URI of a file under the given
// authority (path-encoded, as a FileProvider serves it).
package com.vivo.ad.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProviderUtils {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).encodedPath(Uri.encode(file.getAbsolutePath(), "/")).build();
    }
}
