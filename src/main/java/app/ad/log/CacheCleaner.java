/*
 * Deletes the contents of the app's internal files and cache directories, the external cache, two
 * package-named paths built from strings returned by the decrypt helpers, and any paths the caller
 * gives. clearAll runs each of these in turn. All of them go through deleteRecursively, which
 * walks directories depth first and logs each entry it visits.
 */
package app.ad.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class CacheCleaner {

    public static void clearFilesDir(Context context){
        deleteRecursively(context.getFilesDir());
    }

    public static void clearExternalCacheDir(Context context){
        // The external cache is cleared only when the storage state equals the string returned by
        // HexDecryptUtils.decrypt.
        if (Environment.getExternalStorageState().equals(HexDecryptUtils.decrypt(new byte[]{}, 73))) {
            deleteRecursively(context.getExternalCacheDir());
        }

    }

    public static void clearCacheDir(Context context){
        deleteRecursively(context.getCacheDir());
    }

    public static void clearExternalPackageDir(Context context){
        // The path is a prefix, the package name and a suffix joined together, so the directory
        // depends on the calling app's package.
        deleteRecursively(new File(HexDecryptUtils.decrypt(new byte[]{}, 49) + context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 187)));
    }

    public static void clearSdcardPackageDir(Context context){
        deleteRecursively(new File(Base64DecryptUtils.decrypt(new byte[]{}, 105) + context.getPackageName()+ HexDecryptUtils.decrypt(new byte[]{}, 28)));
    }

    public static void clearPath(String path){
        deleteRecursively(new File(path));
    }

    public static void clearAll(Context context,String... paths){
        clearCacheDir(context);
        clearExternalCacheDir(context);
        clearExternalPackageDir(context);
        clearSdcardPackageDir(context);
        clearFilesDir(context);
        // Extra paths are cleared after the fixed locations; with no varargs, only the fixed
        // locations are cleared.
        for (String path : paths){
            clearPath(path);
        }
    }

    /**
     * Children are removed before their parent because File.delete does not remove a non-empty
     * directory. A plain file passed in directly is left alone; only directories are walked.
     */
    public static void deleteRecursively(final File file) {
        if (file == null) return;
        if (file.exists()) {
            if (file.isDirectory()) {
                final File[] files = file.listFiles();
                for (final File file1 : files) {
                    Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 214) + file1.getPath());
                    // A failure on one entry is logged and the loop moves on to the next entry.
                    try {
                        if (file1.isDirectory()) {
                            deleteRecursively(file1);
                        } else {
                            boolean delete = file1.delete();
                            Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 172) + delete);
                        }
                    } catch (Exception e) {
                        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 41) + e.toString());
                    }
                }
                // The directory itself goes last, once its entries are gone; the result of this
                // delete is not checked.
                file.delete();
            }
        }
    }


}
