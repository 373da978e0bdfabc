/*
 * Reads three storage path settings from the app's metadata through DeviceUtils.getMetaData. Each
 * first tries a plain key and then a key prefixed with XorStrings.pathPrefix. The data and
 * external paths fall back to fixed strings when both lookups come back empty, while the files
 * path can be returned empty or null.
 */
package app.ad.log;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class PathResolver {

    /**
     * 读取元数据，为空时改用带前缀的键，仍为空则返回默认值
     */
    public static String resolveDataPath(Context context){
        String dataPath = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 183));
        // TextUtils.isEmpty treats null and "" the same, so a missing entry and an empty one both
        // lead to the prefixed lookup.
        if (TextUtils.isEmpty(dataPath)) {
            dataPath = DeviceUtils.getMetaData(context, withPrefix(HexDecryptUtils.decrypt(new byte[]{}, 215)));
        }
        if (TextUtils.isEmpty(dataPath)) {
            dataPath = Base64DecryptUtils.decrypt(new byte[]{}, 91); //默认
        }
        return dataPath;
    }


    /**
     * 读取元数据，为空时改用带前缀的键
     */
    public static String resolveFilesPath(Context context){
        String filesPath = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 232));
        if (TextUtils.isEmpty(filesPath)) {
            filesPath = DeviceUtils.getMetaData(context, withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 202)));
        }
        return filesPath;
    }


    /**
     * 读取元数据，为空时改用带前缀的键，仍为空则返回默认值
     */
    public static String resolveExternalPath(Context context){
        String externalPath = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 73));
        if (TextUtils.isEmpty(externalPath)) {
            externalPath = DeviceUtils.getMetaData(context, withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 216)));
        }
        if(TextUtils.isEmpty(externalPath)){
            externalPath = HexDecryptUtils.decrypt(new byte[]{}, 10);
        }
        return externalPath;
    }


    public static String withPrefix(String base){
        // pathPrefix is built with new String rather than as a constant, so reading it here
        // triggers XorStrings' static initialisation on first use.
        return XorStrings.pathPrefix+base;
    }

}
