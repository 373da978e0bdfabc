/*
 * Builds a modal dialog from a layout with one wired view. Clicking that view saves a true flag in
 * preferences, reports an event and closes the dialog. All three constructors call initView after
 * the Dialog superclass is set up, so the content and the non-cancelable behaviour are the same
 * whichever constructor is used.
 */
package app.ui.dialog2;

import app.ad.log.PrefsHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.galriren.EventReporter;
import com.yh.gwdmm.vivo.R;

public class ExitConfirmDialog extends Dialog {
    public ExitConfirmDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Relies on getContext, so it runs only after the superclass constructor has finished.
     */
    public void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.gje, null);
        view.findViewById(R.id.yow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.putBoolean2(Base64DecryptUtils.decrypt(new byte[]{}, 66),HexDecryptUtils.decrypt(new byte[]{}, 73),true);
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 118));
                dismiss();
            }
        });
        // With back and outside-touch cancel disabled, the click handler's dismiss is the only way
        // this class closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    public ExitConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ExitConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }
}
