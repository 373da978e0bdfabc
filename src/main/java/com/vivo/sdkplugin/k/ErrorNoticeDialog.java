/*
 * Shows an error message that the user can only answer by ending the app process. When the page is
 * created, it reads a message from its extras and opens a KillProcessDialog. That dialog ignores
 * the back key, and BaseDialog does not close on outside taps, so the one button, which kills the
 * current process, is the only way out. The page's own back handler only logs and returns true.
 */
package com.vivo.sdkplugin.k;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ui.BaseActivityPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ErrorNoticeDialog extends BaseActivityPage {

    public ErrorNoticeDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 163));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The value is null when the key is absent; KillProcessDialog swaps in a default text in
        // that case.
        String message = extras.get(HexDecryptUtils.decrypt(new byte[]{}, 21));
        new KillProcessDialog(activity, message).show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 216));
        // Returns true after only logging, without passing back handling on to the base page.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class KillProcessDialog extends BaseDialog {

        public String message;

        /**
         * Because super runs initDialog and bindViews first, message is only read afterwards, in
         * initViews.
         */
        public KillProcessDialog(Context context, String message) {
            super(context);
            this.message = message;
            initViews();
        }

        @Override
        public void initDialog() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Uses the single-button style, and initViews sets only the right button.
            DialogLayout dialogLayout = new DialogLayout(context, DialogLayout.LayoutStyle.SINGLE_BUTTON);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            this.dialogLayout = dialogLayout;
        }

        @Override
        public void onBackPressed() {
        }

        public void initViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[]{}, 250));
            // Both a null message and an empty one are replaced by the default text.
            if (TextUtils.isEmpty(message)) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 151);
            }
            setContentText(message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // applyDimension with unit 1 (dip) turns 16 dp into pixels for the screen's
                // density; for example, a density of 2.0 gives 32 px of left padding.
                contentView.setPadding((int) TypedValue.applyDimension(1, 16.0f, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(HexDecryptUtils.decrypt(new byte[]{}, 236)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The process ends here, so nothing after the click runs.
                    Helpers.killCurrentProcess();
                }
            });
        }
    }

}
