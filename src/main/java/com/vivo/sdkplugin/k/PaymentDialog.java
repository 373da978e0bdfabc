/*
 * Drives a payment-verification page: a type value from its extras picks one of two dialogs, and
 * the user's choice ends as success or a numeric failure code passed to VerifyManager.
 * BrowserLinkDialog offers to open a link in a browser or to decline with code 101.
 * PayConfirmDialog fetches pay info through UnionSdkManager and starts payV2, turning result 0
 * into success and any other result into that failure code. Cancelling either dialog finishes the
 * page through a cancel listener. currentDialog is kept so that onResume can clear its isClicked
 * flag.
 */
package com.vivo.sdkplugin.k;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayInfoRequest;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.auth.VerifyManager;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseActivityPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PaymentDialog extends BaseActivityPage {
    private BaseDialog currentDialog;

    public PaymentDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Wraps one parameter value into the array that PayReporter expects.
     */
    public static void reportEvent(Context context, String eventId, String paramValue) {
        PayReporter.sendReportWithParams(context, eventId, new String[]{paramValue});
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 190));
        // Clearing the flag lets the browser button work again once the user comes back from the
        // browser.
        BaseDialog dialog = currentDialog;
        if (dialog != null) {
            dialog.resetClicked();
        }
        // When the extras hold this marker value, the page closes and reports failure code 102
        // instead of waiting on the dialog.
        if (TextUtils.equals(extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 98)), Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
            finish();
            VerifyManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String str = extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        String str2 = HexDecryptUtils.decrypt(new byte[]{}, 195) + str;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 211), str2);
        // String.valueOf turns a missing value into the text "null", so hashCode and equals below
        // cannot throw.
        String value = String.valueOf(str);
        // 65535 means that no case matched; it is changed only when both the hash and equals
        // checks succeed.
        char c = 65535;
        int hashCode = value.hashCode();
        // The hash comparison is only a quick pre-filter; equals decides, and only strings whose
        // hash is 49 or 50 can be chosen.
        if (hashCode != 49) {
            if (hashCode == 50 && value.equals(HexDecryptUtils.decrypt(new byte[]{}, 229))) {
                c = 1;
            }
        } else if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 63))) {
            c = 0;
        }
        if (c == 0) {
            PayReporter.sendReportWithParams(this.activity, Base64DecryptUtils.decrypt(new byte[]{}, 63), new String[0]);
            currentDialog = new BrowserLinkDialog(this.activity);
        } else if (c != 1) {
            finish();
            VerifyManager.getInstance().onVerifyFailed(107);
        } else {
            PayReporter.sendReportWithParams(this.activity, HexDecryptUtils.decrypt(new byte[]{}, 229), new String[0]);
            currentDialog = new PayConfirmDialog(this.activity);
        }
        Dialog dialog = currentDialog;
        if (dialog != null) {
            // Every cancel() call from the buttons, callbacks or the back key goes through here
            // and finishes the page.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PaymentDialog.this.finish();
                }
            });
            currentDialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 175));
        return super.onBackPressed();
    }

    public static class BrowserLinkDialog extends BaseDialog {
        public BrowserLinkDialog(Context context) {
            super(context);
            initViews();
        }

        @Override
        public void onBackPressed() {
            // Dialog's default back handling cancels the dialog, which finishes the page through
            // the listener; the event and code 101 follow.
            super.onBackPressed();
            reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 231));
            VerifyManager.getInstance().onVerifyFailed(101);
        }

        public void initViews() {
            setTitleText(HexDecryptUtils.decrypt(new byte[]{}, 49));
            setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 93));
            setRightButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 162)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against opening the browser twice from quick taps;
                    // PaymentDialog.onResume clears the flag.
                    if (isClicked) {
                        return;
                    }
                    isClicked = true;
                    reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 60));
                    // getDialogContext must be the Activity passed in by PaymentDialog, or this
                    // cast fails.
                    Helpers.openByBrowser((Activity) getDialogContext(), HexDecryptUtils.decrypt(new byte[]{}, 51));
                }
            });
            setLeftButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 222)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 26));
                    // The failure is reported before cancel(), which then finishes the page.
                    VerifyManager.getInstance().onVerifyFailed(101);
                    cancel();
                }
            });
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 121));
        }
    }

    public static class PayConfirmDialog extends BaseDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        @Override
        public void onBackPressed() {
            // As in BrowserLinkDialog, this cancels the dialog and finishes the page, then reports
            // code 106.
            super.onBackPressed();
            reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 131));
            VerifyManager.getInstance().onVerifyFailed(106);
        }

        public void initViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[]{}, 39));
            setContentText(HexDecryptUtils.decrypt(new byte[]{}, 207));
            setRightButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 181)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 54));
                    // dismiss() does not fire the cancel listener, so the page stays open until
                    // the payment result calls cancel().
                    dismiss();
                    PayInfoRequest request = new PayInfoRequest();
                    // The request reuses the parameters that VerifyManager holds for the current
                    // verification.
                    request.setParams(VerifyManager.getInstance().getParams());
                    UnionSdkManager.getInstance().sendGameCommand(request, new PayInfoCallback() {
                        @Override
                        public void onPayInfoResult(VivoPayInfo vivoPayInfo) {
                            // Without pay info, the flow fails with 105, and cancel() finishes the
                            // page.
                            if (vivoPayInfo == null) {
                                VerifyManager.getInstance().onVerifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            Activity activity = (Activity) PayConfirmDialog.this.getDialogContext();
                            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 70));
                            //支付
                            SdkManager.getInstance().getProxyClient().payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                //支付结果的回调
                                @Override
                                public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                                    // 0 counts as success; any other result code is passed on
                                    // unchanged as the failure code.
                                    if (i == 0) {
                                        VerifyManager.getInstance().onVerifySuccess();
                                    } else {
                                        VerifyManager.getInstance().onVerifyFailed(i);
                                    }
                                    // The dialog was already dismissed, but cancel() still fires
                                    // the cancel listener, so the page finishes.
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(HexDecryptUtils.decrypt(new byte[]{}, 36)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 69));
                    // Here cancel() runs before code 106 is reported, the reverse of the browser
                    // dialog's decline button.
                    cancel();
                    VerifyManager.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 146));
        }
    }
}
