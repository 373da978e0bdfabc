/*
 * Shows a consent prompt as an activity whose text carries tappable links and whose buttons record
 * acceptance or rejection through ConsentManager, notify its callback and then finish. onCreate
 * builds the layout, tags the three buttons 1, 2 and 3 and registers the activity as their shared
 * listener, and onClick dispatches on that tag. A status read from RemoteConfig decides whether
 * the decline button is shown and whether closing or declining first opens a confirmation dialog
 * that hides the main prompt until it is answered. After acceptance, a config switch can post an
 * age notice 1.5 seconds later onto the top activity, because this one has already finished. Each
 * user action is also sent to EventReporter.
 */
package com.renvatec;

import app.ad.log.DeviceUtils;
import app.ad.log.LogUtils;
import app.ad.log.MainThread;
import app.config.request.RemoteConfig;
import com.galriren.EventReporter;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.consent.dialog.ConsentDialog;
import app.consent.ConsentManager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

public class ProtocolDialogActivity  extends FragmentActivity implements View.OnClickListener {

    /**
     * Container of the main prompt; made invisible while the confirmation dialog is up and made
     * visible again when the user returns from it.
     */
    private View rootView = null;

    /**
     * Popup type copied from PromoPopup in onCreate; it picks the badge image and is passed to
     * getButtonLabel when the badge is tapped. Locals named flag in onClick and onCreate shadow it
     * only inside their own blocks.
     */
    public int flag = 0;

    /**
     * Badge image; it has no tag, so its clicks reach the else branch of onClick.
     */
    private ImageView ageAppropriateTips;

    //取消对话框
    private Dialog cancelDialog;
    /**
     * Rebuilt on every showAgeDialog call; its only button cancels it.
     */
    private Dialog mLimitDialog;
    /**
     * Delay in milliseconds between acceptance and the age notice.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    private final String TAG;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;

    /**
     * Taken from an intent extra (0 when absent) and handed to every RemoteConfig page opener, so
     * each link opens the page for this index.
     */
    public int companyIndex = 0;



    public ProtocolDialogActivity() {
        TAG = HexDecryptUtils.decrypt(new byte[] {}, 27);
    }

    /**
     * Builds the confirmation dialog with a width of 330 and wrapped height, reusing the link text
     * from createSpannableString(1). negativeText and its listener go to the view with id
     * btn_positive, positiveText and its listener to btn_negative, and the close listener to the
     * image; each listener is attached only when non-null.
     */
    private Dialog createMyDialog(final Context context, String title, String negativeText,
                                  String positiveText, final View.OnClickListener negativeClickListener, final View.OnClickListener positiveClickListener,
                                  View.OnClickListener closeClickListener) {


        Dialog result = new ConsentDialog(context, 330, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.gxt, R.style.wem);
        result.setContentView(R.layout.gxt);
        TextView tv = result.findViewById(R.id.m72);
        Button closeBtn = result.findViewById(R.id.btn_positive);
        Button btn = result.findViewById(R.id.btn_negative);
        ImageView imv = (AppCompatImageView) result.findViewById(R.id.uv3);
        // Without LinkMovementMethod the ClickableSpans set below would draw but never receive
        // taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        closeBtn.setText(negativeText);
        btn.setText(positiveText);
        if (negativeClickListener != null) {
            closeBtn.setOnClickListener(negativeClickListener);
        }
        if (positiveClickListener != null) {
            btn.setOnClickListener(positiveClickListener);
        }
        if (closeClickListener != null) {
            imv.setOnClickListener(closeClickListener);
        }
        return result;
    }

    /**
     * Picks one of four string resources by type (0 for the main prompt, 1 for the dialog) and by
     * whether PromoPopup has raw config text, then colours and links fixed ranges in it. The end
     * values are lengths: type 0 gives 7..13, 14..20 and 21..29; type 1 gives 2..6, 7..11 and
     * 12..18. The chosen string must reach the last used offset, or setSpan throws an
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        int start1 = 7;
        int end2 = 6;
        int start2 = 14;
        int end3 = 8;
        int start3 = 21;
        String cusText = PromoPopup.getInstance().getRawConfig();
        String textContent;
        if (TextUtils.isEmpty(cusText)) {
            textContent = getResources().getString(R.string.wng);
        } else {
            textContent = getResources().getString(R.string.v44);
        }

        int end1 = 6;
        if (type == 1) {
            textContent = TextUtils.isEmpty(cusText) ? getResources().getString(R.string.r5f)
                    : getResources().getString(R.string.z9t);
            start1 = 2;
            start2 = 7;
            start3 = 12;
            end1 = 4;
            end2 = 4;
            end3 = 6;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(textContent);
        // With no custom text only the first two ranges are coloured, matching the two links
        // attached below; with custom text a third range and a third link are added.
        if (TextUtils.isEmpty(cusText)) {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[] {}, 4))),
                    start1, start1 + end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 8))), start2,
                    start2 + end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[] {}, 101))),
                    start1, start1 + end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 91))), start2,
                    start2 + end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[] {}, 80))),
                    start3, start3 + end3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link opens the user page; updateDrawState runs after the superclass so its colour
        // and removed underline override the default link styling.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 207));
                RemoteConfig.getShared().openUserPage(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[] {}, 13)));
                ds.setUnderlineText(false);
            }
        }, start1, start1 + end1, 0);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getShared().openPolicyPage(ProtocolDialogActivity.this, companyIndex);
                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 62));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 61)));
                ds.setUnderlineText(false);
            }
        }, start2, start2 + end2, 0);
        // The third range is linked only when custom text exists, the same condition that coloured
        // it above.
        if (!TextUtils.isEmpty(cusText)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.getShared().openHostPage(ProtocolDialogActivity.this, companyIndex);
                    EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 66));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 67)));
                    ds.setUnderlineText(false);
                }
            }, start3, start3 + end3, 0);
        }
        return ssb;
    }

    /**
     * Returns false when the config value is null or empty; otherwise lowercases it so the
     * comparison ignores case.
     */
    private boolean enableEighteenAgeLimit() {
        String ageLimitByEighteenText = PromoPopup.getInstance()
                .getConfigValue(HexDecryptUtils.decrypt(new byte[] {}, 214));
        if (TextUtils.isEmpty(ageLimitByEighteenText)) {
            return false;
        }

        String ageLimitByEighteen = ageLimitByEighteenText.toLowerCase();

        return ageLimitByEighteen.equals(Base64DecryptUtils.decrypt(new byte[] {}, 3));
    }

    /**
     * A status of -1 is treated as 6, which shows the decline button and sends both close and
     * decline through the confirmation dialog.
     */
    private int getAgreementFlag() {
        int flag = RemoteConfig.getShared().getStatus();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }


    /**
     * Rejection path: consent is cleared before onRejected runs, so the callback already sees the
     * cleared state, and the activity then finishes.
     */
    private void closeDialog() {
        ConsentManager.getInstance(this).clearConsent();
        if (ConsentManager.getInstance(this).callback != null) {
            ConsentManager.getInstance(this).callback.onRejected();
        }
        finish();
    }

    /**
     * The context is the top activity at run time and may be null, in which case nothing is shown.
     * The dialog ignores back and outside touches, so only the button inside it can dismiss it;
     * the width is 300 dp converted to pixels.
     */
    private void showAgeDialog(Context context){
        if (context == null){
            return;
        }
        mLimitDialog = new Dialog(context, R.style.ilq);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.api, null);
        TextView gotIt = (TextView)dialogView.findViewById(R.id.exr);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(dialogView);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ConsentManager.dpToPx(context,300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mLimitDialog.show();
    }

    /**
     * agreementFlag is the status that led here; it decides whether declining inside the dialog
     * rejects outright or returns to the main prompt. The main prompt is hidden only after the
     * dialog is shown.
     */
    private void showCancelDialog(final int agreementFlag) {
        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 101));



        // This listener repeats the accept path of onClick case 2: cancel the dialog, store
        // consent, call onAccepted, optionally schedule the age notice, then finish.
        cancelDialog = createMyDialog(this, "", getString(R.string.bg9),
                getString(R.string.g8c), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 114));
                        cancelDialog.cancel();
                        ConsentManager.getInstance(ProtocolDialogActivity.this).setConsentGiven();
                        if (ConsentManager.getInstance(ProtocolDialogActivity.this).callback != null) {
                            ConsentManager.getInstance(ProtocolDialogActivity.this).callback.onAccepted();
                        }

                        if (enableEighteenAgeLimit()){
                            MainThread.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(SdkManager.getInstance().getTopActivity());
                                }
                            },DELAYED_SHOW_AGE_TIP);
                        }
                       finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 182));
                        // For status 3 or 6 a second decline rejects for good; for 2 or 5 it just
                        // returns to the main prompt. Example: status 5 closes the dialog and
                        // makes rootView visible again.
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            closeDialog();
                            return;
                        }

                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }, new View.OnClickListener() {

                    // The close icon always returns to the main prompt, whatever the status.
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 144));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });

        // Back and outside touches are blocked so the dialog cannot go away while rootView stays
        // invisible.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();

        // 先隐藏协议窗口
        rootView.setVisibility(View.INVISIBLE);
    }


    /**
     * The tag is cast to int, so any tag set on a clicked view must be an Integer. Tag 1 is close,
     * 2 is accept and 3 is decline.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            int tagValue = (int) tag;
            switch (tagValue) {
                case 1: // 关闭按钮
                    EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 191));
                    int flag = getAgreementFlag();
                    // Close asks for confirmation for statuses 2, 3, 5 and 6; any other status,
                    // such as 1 or 4, rejects at once.
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2: // 同意
                    EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[] {}, 78));
                    // 保存同意状态
                    ConsentManager.getInstance(ProtocolDialogActivity.this).setConsentGiven();
                    // 调用同意回调
                    if (ConsentManager.getInstance(ProtocolDialogActivity.this).callback != null) {
                        ConsentManager.getInstance(ProtocolDialogActivity.this).callback.onAccepted();
                    }

                    // The notice is posted to the main-thread handler and shown on SdkManager's
                    // top activity, since finish() below ends this activity before the delay
                    // expires.
                    if (enableEighteenAgeLimit()){
                        MainThread.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkManager.getInstance().getTopActivity());
                            }
                        },DELAYED_SHOW_AGE_TIP);
                    }

                    finish();

                    break;
                case 3: // 不同意
                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 120));
                    // Reuses the local from case 1; only statuses 5 and 6 confirm a decline, so
                    // status 4 shows the decline button but rejects immediately.
                    flag = getAgreementFlag();
                    if (flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        }
        else {
            // Here flag is the field holding the popup type; the tip dialog opens only when a
            // non-empty label comes back.
            if(v.getId() == R.id.j8b){
               String tips = PromoPopup.getInstance()
                        .getButtonLabel(this,flag);
                if (!TextUtils.isEmpty(tips)){
                    PromoPopup.getInstance().showTipDialog(this,tips);
                }
               
            }
        }
    }

    /**
     * Orientation and window setup from PromoPopup run before super.onCreate. The orientation is
     * set unless the target SDK is at least 28 and the device runs API 26 or 27; for example,
     * target 28 on API 27 only logs, while target 27 on API 27 sets it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (getApplicationInfo().targetSdkVersion < 28 || Build.VERSION.SDK_INT < 26
                || Build.VERSION.SDK_INT >= 28) {
            setRequestedOrientation(PromoPopup.getInstance().getLayoutMode());
        } else {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 18),
                    HexDecryptUtils
                            .decrypt(
                                    new byte[] {},
                                    117));
        }
        // 设置窗口
        PromoPopup.getInstance().setupWindow(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.tei);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        //assign view

        TextView item1 = (TextView)this.findViewById(R.id.bcq);
        TextView item2 = (TextView)this.findViewById(R.id.ljs);
        TextView item3 = (TextView)this.findViewById(R.id.s9d);
        // All three items start hidden; each one is shown when any config item contains its key.
        // When the list is null or empty only item2 is shown, with its default text.
        item1.setVisibility(View.GONE);
        item2.setVisibility(View.GONE);
        item3.setVisibility(View.GONE);

        String[] items = PromoPopup.getInstance().getItems();
        if(items!=null && items.length>0){
            for(int i = 0; i<PromoPopup.getInstance().getItems().length;i++){
                String item = PromoPopup.getInstance().getItems()[i];
                if(item.contains(Base64DecryptUtils.decrypt(new byte[] {}, 41))){
                    item2.setVisibility(View.VISIBLE);
                    item2.setText(getResources().getString(R.string.i37)+getResources().getString(R.string.cpq));
                }
                if(item.contains(Base64DecryptUtils.decrypt(new byte[] {}, 145))){
                    item1.setVisibility(View.VISIBLE);
                    item1.setText(getResources().getString(R.string.iaf)+getResources().getString(R.string.ecy));
                }
                if(item.contains(Base64DecryptUtils.decrypt(new byte[] {}, 17))){
                    item3.setVisibility(View.VISIBLE);
                    item3.setText(getResources().getString(R.string.ho6)+getResources().getString(R.string.d6v));
                }
            }
        }
        else{
            item2.setVisibility(View.VISIBLE);
            item2.setText(getResources().getString(R.string.i37)+getResources().getString(R.string.cpq));
        }

        companyIndex = getIntent().getIntExtra( HexDecryptUtils.decrypt(new byte[] {}, 84),0);
        TextView tv = ((TextView) findViewById(R.id.rr1));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = ((Button) findViewById(R.id.zjc));
        // These tags drive the switch in onClick; changing one means changing the matching case
        // there.
        closeBtn.setTag( 1 );
        nagativeBtn = ((Button) findViewById(R.id.vjy));
        nagativeBtn.setTag(3);
        positiveBtn = ((Button) findViewById(R.id.ced));
        positiveBtn.setTag(2);
        ageAppropriateTips = ((ImageView) findViewById(R.id.j8b));

        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 194),
                Base64DecryptUtils.decrypt(new byte[] {}, 240)
                        +PromoPopup.getInstance().getPopupType());
        flag = PromoPopup.getInstance().getPopupType();
        // Popup types 1 to 3 select a badge drawable; any other value hides the badge.
        switch (flag){
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.jgr));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.uzi));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.uof));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // Statuses 4, 5 and 6, including -1 mapped to 6, show the decline button; every other
        // status hides it, leaving close and accept.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);
        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[] {},153));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the prompt cannot be left without choosing; all other keys
        // get default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
