/*
 * Keeps a per-calendar-month payment total in SharedPreferences and, before a payment, checks it
 * against caps that depend on a stored age, showing a dialog when a cap would be passed. loadPrefs
 * must run first, because resetIfNewMonth, getStoredAmount and addUsage all read prefs, which
 * starts as null. checkQuota decides whether to check at all from a config value and the popup's
 * immersive flag, refreshes the total from the registered listener, reads the age once, and then
 * picks a message by age band. recordUsage adds a successful order's amount, stamps the time that
 * the month reset compares against, and passes the amount to the listener.
 */
package app.config2;

import app.core.sdk.common.registry.ComponentRegistry;
import ads.sdk.listener.AdBaseListener;
import app.ad.log.LogUtils;
import app.ad.log.MainThreadRunner;
import app.ad.log.MmkvPrefs;
import app.launch.SdkManager;
import app.sdk.ad.ui.host.ContextProvider;
import app.popup.PromoPopup;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigUtils;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.yh.gwdmm.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DailyQuota {

    /**
     * Stays null until loadPrefs runs, so any method that reads it fails before then.
     */
    public SharedPreferences prefs;

    /**
     * -1 means not yet read; checkQuota fills it on first use and then keeps it for later calls.
     */
    public int age;
    /**
     * Running total in the same units that checkQuota divides by 100 for display.
     */
    public int usedAmount;

    public DailyQuota() {
        this.prefs = null;
        this.age = -1;
        this.usedAmount = 0;
    }

    /**
     * Opens the named preferences in private mode, loads the saved total, then clears it if the
     * last recorded payment was in another month.
     */
    public void loadPrefs(String str) {
        this.prefs = SdkManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(str,
                0);
        this.usedAmount = this.prefs.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 187), 0);
        resetIfNewMonth();
    }

    public int getUsedAmount() {
        return this.usedAmount;
    }

    // Returns true when a limit dialog was shown and the payment should not go ahead.
    public boolean checkQuota(int i) {
        String value = ConfigUtils.getConfigValue(
                HexDecryptUtils.decrypt(new byte[] {}, 155));

        // With no config value, or one equal to the compared string, the check is skipped and
        // false is returned, unless PromoPopup reports immersive mode.
        if (!(value != null && !value
                .equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 176)))
                && !PromoPopup.getInstance().isImmersive()) {
            return false;
        }

        // When a listener is registered, its total replaces the local one; any throwable is
        // swallowed, so the local total stays.
        try {
            AdBaseListener listener = ComponentRegistry.adBaseListener;
            if (listener != null) {
                this.usedAmount = listener.getBaseStatus();
            }
        } catch (Throwable th) {
        }

        // The key and default for the age depend on whether another stored string is non-empty; a
        // non-numeric result makes Integer.parseInt throw out of this method.
        if (this.age == -1) {
            String str;
            String str2;
            if (!TextUtils
                    .isEmpty(MmkvPrefs.getString(HexDecryptUtils.decrypt(new byte[] {},
                            102), ""))) {
                str = HexDecryptUtils.decrypt(new byte[] {},
                        65);
                str2 = HexDecryptUtils.decrypt(
                        new byte[] {},
                        184);
            } else {
                str = HexDecryptUtils.decrypt(new byte[] {}, 225);
                str2 = Base64DecryptUtils.decrypt(new byte[] {}, 206);
            }
            this.age = Integer.parseInt(MmkvPrefs.getString(str, str2));
        }

        // Logs the current total, the age and the total after this payment.
        LogUtils.logInfo(HexDecryptUtils.decrypt(
                new byte[] {},
                250),
                Base64DecryptUtils.decrypt(new byte[] {}, 168) + this.usedAmount
                        + Base64DecryptUtils.decrypt(new byte[] {}, 162)
                        + this.age
                        + Base64DecryptUtils.decrypt(
                                new byte[] {}, 94)
                        + (this.usedAmount + i));
        String str3 = null;
        // A negative age always produces a message, so the payment is always refused.
        if (this.age < 0) {
            str3 = HexDecryptUtils.decrypt(new byte[] {},
                    155);
        } else if (this.age < 8) {
            str3 = Base64DecryptUtils.decrypt(
                    new byte[] {}, 122);
        } else if (this.age < 16) {
            // Ages 8 to 15 allow at most 5000 per payment and 20000 in total; for example, used
            // 18000 and i 3000 gives 21000, so 2000 remains and is shown as 20.0 before
            // formatting.
            if (i > 5000 || this.usedAmount + i > 20000) {
                int i2 = 20000 - this.usedAmount;
                // Clamps at zero when the total is already over the cap, so a negative remainder
                // is never shown.
                if (i2 < 0) {
                    i2 = 0;
                }
                DecimalFormat decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(
                        new byte[] {}, 240));
                StringBuilder sb = new StringBuilder();
                sb.append(HexDecryptUtils.decrypt(new byte[] {}, 255));
                sb.append(decimalFormat.format(((float) i2) / 100.0f));
                sb.append(Base64DecryptUtils.decrypt(
                        new byte[] {}, 62));
                str3 = sb.toString();
            }
        } else if (this.age < 18 && (i > 10000 || this.usedAmount + i > 40000)) {
            int i3 = 40000 - this.usedAmount;
            if (i3 < 0) {
                i3 = 0;
            }
            DecimalFormat decimalFormat2 = new DecimalFormat(
                    Base64DecryptUtils.decrypt(new byte[] {}, 47));
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Base64DecryptUtils.decrypt(new byte[] {}, 208));
            sb2.append(decimalFormat2.format(((float) i3) / 100.0f));
            sb2.append(Base64DecryptUtils.decrypt(
                    new byte[] {}, 155));
            str3 = sb2.toString();
        }

        // A message means the dialog is posted and the caller is told to stop.
        if (str3 != null) {
            showLimitDialog(str3);
            return true;
        }

        return false;
    }

    public int getStoredAmount() {
        return this.prefs
                .getInt(HexDecryptUtils.decrypt(new byte[] {}, 123), 0);
    }

    /**
     * Only orders with error code 0 count; resetting first makes a payment in a new month start
     * from zero.
     */
    public void recordUsage(PayOrder order) {
        resetIfNewMonth();
        if (order.getErrorCode() == 0) {
            addUsage(order.getStatus());

            // This timestamp is what resetIfNewMonth compares the current month against.
            this.prefs.edit().putLong(HexDecryptUtils.decrypt(
                    new byte[] {},
                    58),
                    System.currentTimeMillis()).apply();
            // The listener is told the amount, then its total is read back so both agree.
            try {
                AdBaseListener listener = ComponentRegistry.adBaseListener;
                if (listener != null) {
                    listener.setTimeout(order.getStatus());
                    this.usedAmount = ComponentRegistry.adBaseListener.getBaseStatus();
                }
            } catch (Throwable unused) {
            }
        }
    }

    public final void showLimitDialog(final String str) {
        // Posted to the main thread because the dialog and its views must be built there.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(((ContextProvider) null).getInstance().getContext(),
                        R.style.n9w);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        // 17 is Gravity.CENTER, which centres the wrapped dialog.
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(((ContextProvider) null).getInstance()
                        .getContext())
                        .inflate(R.layout.wnq, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv_content);
                ((TextView) linearLayout.findViewById(R.id.tv_OK)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                // The content width is four fifths of the first screen dimension; for example,
                // 1080 gives 864.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DeviceUtil.getScreenSize(((ContextProvider) null).getInstance().getContext()).getFirst() * 4
                                / 5,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(linearLayout, layoutParams);
                textView.setText(str);
                dialog.show();
            }
        });
    }

    // Clears the stored total when the month differs from the last recorded payment.
    public void resetIfNewMonth() {
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        int i = instance.get(Calendar.MONTH);
        // When no time is stored, the current time is the default, so the first run never resets.
        instance.setTimeInMillis(
                this.prefs.getLong(Base64DecryptUtils.decrypt(new byte[] {}, 85), currentTimeMillis));
        // Only the month field is compared.
        if (i != instance.get(Calendar.MONTH)) {
            this.prefs.edit().putInt(
                    HexDecryptUtils.decrypt(new byte[] {}, 50), 0)
                    .apply();
            this.usedAmount = 0;
        }
    }

    /**
     * Updates the in-memory total and two stored counters, each written with its own apply call.
     */
    public void addUsage(int i) {
        this.usedAmount += i;
        this.prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[] {},
                108), getUsedAmount() + i)
                .apply();
        this.prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[] {},
                237), getStoredAmount() + i)
                .apply();
    }
}
