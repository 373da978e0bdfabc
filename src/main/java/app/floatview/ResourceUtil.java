package app.floatview;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package. getIdentifier returns 0 when no resource of
 * that type and name exists, so check for 0 before use. Name lookup is slower than R fields.
 */
public class ResourceUtil {

    public static int getId(Context mContext, String str) {
        return mContext.getResources().getIdentifier(str, "id", mContext.getPackageName());
    }

    public static int getLayoutId(Context mContext, String str) {
        return mContext.getResources().getIdentifier(str, "layout", mContext.getPackageName());
    }

    public static int getStringId(Context mContext, String str) {
        return mContext.getResources().getIdentifier(str, "string", mContext.getPackageName());
    }

    public static int getStyleId(Context mContext, String str) {
        return mContext.getResources().getIdentifier(str, "style", mContext.getPackageName());
    }

    public static int getColorId(Context mContext, String str) {
        return mContext.getResources().getIdentifier(str, "color", mContext.getPackageName());

    }

    public static int getRawId(Context mContext, String str) {
        return mContext.getResources().getIdentifier(str, "raw", mContext.getPackageName());
    }

    public static int getDrawableId(Context mContext, String str) {
        return mContext.getResources().getIdentifier(str, "drawable", mContext.getPackageName());
    }

}
