/*
 * Records whether the user has consented, as a boolean in private SharedPreferences. When no
 * consent is recorded, it starts ProtocolDialogActivity to ask. One lazily created instance holds
 * a weak reference to the application context. Every preference method does nothing, or reports no
 * consent, once that context is gone. The class also supplies the dp-to-px conversion that
 * ConsentDialog uses for its size.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.renvatec.ProtocolDialogActivity;

import java.lang.ref.WeakReference;

public class ConsentManager {

    public static ConsentManager instance;
    public WeakReference<Context> contextRef;
    public ConsentCallback callback;

    public ConsentManager(Context context) {
        // Keeping the application context means the Activity passed in is not held by the shared
        // instance.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static void requestConsent(@NonNull Activity activity,
                                      int themeId,
                                      @NonNull ConsentCallback callback) {
        // If consent is already recorded, onAccepted runs at once and no activity starts.
        // Otherwise the callback is stored on the shared instance, replacing any earlier one, and
        // this method does not call it.
        if(!getInstance(activity).hasConsent()){
            getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, ProtocolDialogActivity.class);
            // The theme id travels to the activity as an Intent extra.
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},98),themeId);
            activity.startActivity(intent);
        }else{
            callback.onAccepted();
        }
    }

    public static ConsentManager getInstance(Context context) {
        // Created on the first call only; the context passed to any later call is ignored.
        if(instance==null){
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * 分辨率转换 dp -> px
     *
     * @param context 上下文
     * @param dpValue dp
     * @return px
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative results: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setConsentGiven() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor preferences = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},65),Context.MODE_PRIVATE).edit();
            preferences.putBoolean(HexDecryptUtils.decrypt(new byte[]{},41),true);
            // commit writes synchronously and returns only after the write, unlike apply.
            preferences.commit();
        }

    }

    public void clearConsent() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor preferences = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},186),Context.MODE_PRIVATE).edit();
            preferences.putBoolean(Base64DecryptUtils.decrypt(new byte[]{},42),false);
            preferences.commit();
        }
    }

    public boolean hasConsent(){
        if (contextRef.get() != null) {
            return contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{},35),Context.MODE_PRIVATE).getBoolean(HexDecryptUtils.decrypt(new byte[]{},234),false);
        }
        // With no context left, consent is reported as missing.
        return false;
    }
}
