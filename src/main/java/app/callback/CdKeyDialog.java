/*
 * A dialog in which the user types a code. onCreate inflates the layout, points the close and
 * confirm buttons at this click handler, sizes the window to 90% of the screen width and lets
 * outside touches cancel it. Confirm with non-empty text passes the code to the CdKeyListener
 * given through setListener, while empty text shows a toast instead. Close dismisses the dialog.
 * setListener has to be called before confirm is pressed, or the code goes nowhere.
 */
package app.callback;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.yh.gwdmm.vivo.R;

public class CdKeyDialog extends Dialog implements View.OnClickListener {
    public ImageView confirmButton;
    public EditText codeInput;
    public CdKeyListener listener;
    public ImageView closeButton;
    public LayoutInflater inflater;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width comes from the display's pixel width, so a 1080 px screen with ratio 0.9 gives 972 px.
     * Height wraps the content.
     */
    public void setWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        double width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = (int) (width * widthRatio);
        window.setAttributes(attributes);
    }

    public void setListener(CdKeyListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates with a null root, so the layout's root view gets no parent layout params; the
     * dialog window provides its size instead.
     */
    public void initView() {
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 159));
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ly3, null);
        closeButton = viewGroup.findViewById(R.id.rcm);
        codeInput = viewGroup.findViewById(R.id.yx9);
        confirmButton = viewGroup.findViewById(R.id.zqg);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(viewGroup);
        // A transparent window background means only the inflated layout's own drawing is visible
        // around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        // Every click, on either button, first fades the clicked view from alpha 0 to 1 over 300
        // ms.
        ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();

        if (view.getId() == R.id.zqg) {
            String code = codeInput.getText().toString();
            // TextUtils.isEmpty rejects only null or "". A code of spaces such as "  " is passed
            // on as is.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 63), android.widget.Toast.LENGTH_SHORT).show();
                return;
            }

            CdKeyListener listener = this.listener;
            // With no listener set, a non-empty code is dropped silently. The dialog also stays
            // open after confirm; only the close button dismisses it here.
            if (listener != null) {
                listener.startUseCDKey(code);
            }
        } else if (view.getId() == R.id.rcm) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Receives the raw text from the input field, already checked to be non-empty.
     */
    public interface CdKeyListener {
        void startUseCDKey(String code);
    }
}
