/*
 * Starts the system installer activity for an APK file. On Android N and later, the file is shared
 * as a FileProvider content URI with a read grant; on older versions, it is passed as a plain file
 * URI.
 */
package app.ad.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class ApkInstaller {

    public static void installApk(Context context, File file){
        // A null file is ignored, and no activity is started.
        if (file != null) {
            Intent intent;
            Uri uri;
            String type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus a fixed suffix. It must match a
                // FileProvider declared by the app; otherwise, getUriForFile throws
                // IllegalArgumentException, which this method does not catch.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 159), file);
                type = Base64DecryptUtils.decrypt(new byte[]{}, 8);
            }
            else {
                intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                uri = Uri.fromFile(file);
                type = HexDecryptUtils.decrypt(new byte[]{}, 89);
            }
            intent.setDataAndType(uri, type);
            // addFlags comes after setFlags so the read grant set above is kept. NEW_TASK lets a
            // non-Activity context start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
