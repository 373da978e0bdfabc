package app.config2;

import app.consent.ConsentManager;
import app.ad.log.LogUtils;
import app.ad.log.PrefsHelper;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Action dialog - Basic confirm/cancel/close button event component
 */
public class ActionDialog extends Dialog {

    public ImageView iconView;
    public LinearLayout contentContainer;
    public ImageView closeButton;
    public View confirmButton;
    public View cancelButton;
    public LinearLayout titleLayout;
    public LinearLayout bottomLayout;

    public int topAnchorId;
    public int bottomAnchorId;

    // Dialog layout style, 0: normal, 1: inverted
    public int layoutStyle;

    // Confirm button click listener
    public View.OnClickListener confirmListener = null;
    // Cancel button click listener
    public View.OnClickListener cancelListener = null;
    // Close button click listener
    public View.OnClickListener closeListener = null;

    public ActionDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Get cancel click callback
     *
     * @param dialog Dialog to read from
     * @return Cancel click callback
     */
    public static View.OnClickListener getCancelListener(ActionDialog dialog) {
        return dialog.cancelListener;
    }

    /**
     * Get confirm click callback
     *
     * @param dialog Dialog to read from
     * @return Confirm click callback
     */
    public static View.OnClickListener getConfirmListener(ActionDialog dialog) {
        return dialog.confirmListener;
    }

    /**
     * Get close click callback
     *
     * @param dialog Dialog to read from
     * @return Close click callback
     */
    public static View.OnClickListener getCloseListener(ActionDialog dialog) {
        return dialog.closeListener;
    }

    /**
     * Set close button click event
     *
     * @param listener Click listener
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * Set confirm button click event
     *
     * @param listener Click listener
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.confirmListener = listener;
    }

    /**
     * Set cancel button click event
     *
     * @param listener Click listener
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.cancelListener = listener;
    }

    public void initViews(Context context) {
        int layoutId = context.getResources().getIdentifier(
                Base64DecryptUtils.decrypt(new byte[]{}, 249),
                HexDecryptUtils.decrypt(new byte[]{}, 111),
                context.getPackageName());
        layoutStyle = PrefsHelper.getInt(HexDecryptUtils.decrypt(new byte[]{}, 102),
                HexDecryptUtils.decrypt(new byte[]{}, 199),
                0); // default normal style layout
        if (layoutId == 0){
            return;
        }
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);

        int contentContainerId = context.getResources().getIdentifier(
                HexDecryptUtils.decrypt(new byte[]{}, 13),
                Base64DecryptUtils.decrypt(new byte[]{}, 202),
                context.getPackageName());
        int iconId = context.getResources().getIdentifier(
                HexDecryptUtils.decrypt(new byte[]{}, 193),
                Base64DecryptUtils.decrypt(new byte[]{}, 151),
                context.getPackageName());

        contentContainer = contentView.findViewById(contentContainerId);
        iconView = contentView.findViewById(iconId);
        confirmButton = contentView.findViewById(context.getResources().getIdentifier(
                HexDecryptUtils.decrypt(new byte[]{}, 39),
                Base64DecryptUtils.decrypt(new byte[]{}, 105),
                context.getPackageName()));
        cancelButton = contentView.findViewById(context.getResources().getIdentifier(
                HexDecryptUtils.decrypt(new byte[]{}, 18),
                HexDecryptUtils.decrypt(new byte[]{}, 143),
                context.getPackageName()));
        closeButton = contentView.findViewById(context.getResources().getIdentifier(
                Base64DecryptUtils.decrypt(new byte[]{}, 49),
                Base64DecryptUtils.decrypt(new byte[]{}, 190),
                context.getPackageName()));

        topAnchorId = getContext().getResources().getIdentifier(
                HexDecryptUtils.decrypt(new byte[]{}, 142),
                Base64DecryptUtils.decrypt(new byte[]{}, 105),
                getContext().getPackageName());
        bottomAnchorId = getContext().getResources().getIdentifier(
                Base64DecryptUtils.decrypt(new byte[]{}, 134),
                Base64DecryptUtils.decrypt(new byte[]{}, 214),
                getContext().getPackageName());

        titleLayout = contentView.findViewById(topAnchorId);
        bottomLayout = contentView.findViewById(bottomAnchorId);

        // Place one section below the other according to the layout style
        if (layoutStyle == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, topAnchorId);
            params.topMargin = ConsentManager.dpToPx(context, 20);
            bottomLayout.setLayoutParams(params);
        } else if (layoutStyle == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, bottomAnchorId);
            params.topMargin = ConsentManager.dpToPx(context, 20);
            titleLayout.setLayoutParams(params);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First run click animation
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300L);
                animator.start();
                // And then execute click callback
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int iconHeight = ConsentManager.dpToPx(context, 60);
        // Default height of the content container
        int contentHeight = ConsentManager.dpToPx(context, 340);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 43) + contentHeight + HexDecryptUtils.decrypt(new byte[]{}, 223) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 86) + screenHeight);
        if (screenWidth > screenHeight) {
            // Landscape mode: size the content from the smaller of the default height and the screen height, minus the icon height
            int dialogHeight = contentHeight;
            if (contentHeight > screenHeight) {
                dialogHeight = screenHeight;
            }

            int realContentHeight = dialogHeight - iconHeight;
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(realContentHeight, realContentHeight - ConsentManager.dpToPx(context, 10));
            contentParams.bottomMargin = -iconHeight;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT); // Relative to the center of the parent component
            contentContainer.setLayoutParams(contentParams);
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 239) + dialogHeight);
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 248) + iconHeight);
            // Icon: 70dp inset on each side
            int marginSpace = ConsentManager.dpToPx(context, 70);
            int iconWidth = dialogHeight - marginSpace * 2;
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            iconParams.bottomMargin = ConsentManager.dpToPx(context, -34); // Negative margin lets the icon overlap the content
            iconParams.topMargin = ConsentManager.dpToPx(context, 10);
            iconParams.addRule(RelativeLayout.ABOVE, contentContainerId); // Above the content container
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // Horizontal center alignment
            iconView.setLayoutParams(iconParams);

            // Close button: 10dp left margin and 18dp top margin
            int closeSize = ConsentManager.dpToPx(context, 40);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            closeParams.addRule(RelativeLayout.RIGHT_OF, iconId); // To the right of the icon
            closeParams.leftMargin = ConsentManager.dpToPx(context, 10);
            closeParams.topMargin = ConsentManager.dpToPx(context, 18); // Move down 18dp
            closeButton.setLayoutParams(closeParams);
        } else {
            // Portrait mode: full width minus side margins, default content height
            int marginSpace = ConsentManager.dpToPx(context, 30);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
            contentParams.rightMargin = marginSpace;
            contentParams.leftMargin = marginSpace;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT); // Relative to the center of the parent component
            contentContainer.setLayoutParams(contentParams);

            // Icon: 70dp inset on each side
            int margin = ConsentManager.dpToPx(context, 70);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconHeight);
            iconParams.rightMargin = margin;
            iconParams.leftMargin = margin;
            iconParams.bottomMargin = ConsentManager.dpToPx(context, -22); // Negative margin lets the icon overlap the content
            iconParams.addRule(RelativeLayout.ABOVE, contentContainerId); // Above the content container
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // Horizontal center alignment
            iconView.setLayoutParams(iconParams);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
        Window window = getWindow();
        if (window != null) {
            // Full-screen, transparent, no dimming
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0);
        }
    }

}
