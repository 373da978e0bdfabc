/*
 * Builds an ad-style dialog from one of three layouts that are looked up by resource name at run
 * time. The constructor reads a stored layout type and picks a layout: the typed layout if it
 * exists, then the custom one, else the default. The chosen layout fills a different subset of the
 * public view fields. The setters later change only the views that layout provided. Button clicks
 * go through the left and right listener fields, which are read at click time, so listeners set
 * after construction still take effect.
 */
package app.ad.ui.dialog;

import app.util.toast.DensityUtils;
import app.ad.log.PrefsHelper;
import app.ad.log.LogUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

import java.text.DecimalFormat;

/**
 * Which view fields are non-null depends on the branch that ran. The default layout sets
 * progressText, progressIcon, titleText and both buttons. The custom layout sets the containers,
 * imageView, messageText, percentText, closeButton and both buttons. The typed layout sets
 * contentContainer, messageText, percentText, closeButton, toggleIcon and both buttons.
 */
public class AdListener extends Dialog {
    public LinearLayout buttonBar;
    public TextView messageText;
    public ImageView closeButton;
    public View leftButton;
    public View rightButton;
    public ImageView toggleIcon;
    public TextView percentText;
    public LinearLayout topContainer;
    public LinearLayout contentContainer;
    public ImageView imageView;
    /**
     * Read from preferences in setupLayout before any layout is inflated. Only 0 and 1 change the
     * arrangement; any other value leaves the layout as inflated.
     */
    public int layoutType;
    /**
     * Resource ids of the top and bottom sections, filled only by inflateCustomLayout and used
     * there as RelativeLayout anchors.
     */
    public int topViewId;
    public int bottomViewId;
    public TextView titleText;
    /**
     * A null listener makes the matching button click do nothing; the setters also use null to
     * decide the button's visibility.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;

    public ImageView progressIcon;
    public TextView progressText;

    /**
     * In the typed layout, this picks the listener toggleIcon forwards to. It starts true, is set
     * by layoutType and changes on each left or right option click.
     */
    public boolean leftSelected = true;

    /**
     * The whole view tree is built here, so the setters below work on the views found during
     * construction.
     */
    public AdListener(Context context, int progress, String message) {
        super(context);
        setupLayout(context, progress, message);
    }

    public void setupLayout(Context context, int progress, String message) {
        // getIdentifier returns 0 when no resource of that name exists, which is why the branches
        // below test for values above 0.
        int customLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 74), getContext().getPackageName());
        int typedLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 207), getContext().getPackageName());

        // Falls back to 0 when nothing is stored, which selects the first arrangement in both the
        // custom and typed layouts.
        layoutType = PrefsHelper.getInt(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 106), 0);
        // Writes the chosen type, the progress and both looked-up ids to the log before branching.
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 13) + layoutType + Base64DecryptUtils.decrypt(new byte[]{}, 253) + progress + HexDecryptUtils.decrypt(new byte[]{}, 127) + customLayoutId + HexDecryptUtils.decrypt(new byte[]{}, 132) + typedLayoutId);
        // Prefer the typed layout, then the custom one, else fall back to the default layout
        if (typedLayoutId > 0) {
            inflateTypedLayout(context, progress, message, typedLayoutId);
        } else if (customLayoutId > 0) {
            inflateCustomLayout(context, progress, message, customLayoutId);
        } else {
            inflateDefaultLayout(context, progress, message);
        }
    }

    /**
     * Fallback layout: a centered window sized to its content, without the fullscreen window setup
     * the other two layouts apply.
     */
    public final void inflateDefaultLayout(Context context, int progress, String message) {
        final String packageName = context.getPackageName();
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // 设置内容尺寸
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Attributes are written back only after width and height are both changed, so the window
        // picks up both at once.
        window.setAttributes(windowParams);
        int layoutId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 213), packageName);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        // 修改对话框中的显示内容
        TextView kfdh = (TextView) root.findViewById(R.id.txt_kfdh);
        // This text is fixed and does not depend on the constructor arguments.
        kfdh.setText(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        this.setContentView(root);

        // 设置整体主背景
        int showBackgroundId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 48), packageName);
        // Replaces the window background with a resource looked up by name, so this resource must
        // exist for the default layout.
        this.getWindow().setBackgroundDrawableResource(showBackgroundId);

        // Progress arrives scaled by 100; for example, 2550 is passed to the formatter as 25.5,
        // and a fixed suffix is appended.
        if (progress > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 30));
            TextView percentView = (TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 254), packageName));
            if (percentView != null) {
                percentView.setText(decimalFormat.format((double) progress / 100.0) + Base64DecryptUtils.decrypt(new byte[]{}, 123));
            }
        }
        // message.length() is called directly, so this path needs a non-null message; an empty one
        // leaves the view's text as inflated.
        if (message.length() > 0) {
            TextView msgView = (TextView) findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 26), packageName));
            if (msgView != null) {
                msgView.setHorizontallyScrolling(true);
                // A repeat limit of -1 makes the marquee repeat without end. The focus calls that
                // follow let the text keep scrolling.
                msgView.setMarqueeRepeatLimit(-1);
                msgView.setClickable(true);
                msgView.setFocusableInTouchMode(true);
                msgView.requestFocus();
                msgView.setText(message);
            }
        }
        // These two views are found only in this layout, so setProgress has an effect only when
        // the default layout was chosen.
        this.progressText = (TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 137), packageName));
        this.progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 78), packageName));

        // The view found here just dismisses the dialog; it is not stored in a field.
        View button = this.findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 141), packageName));
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AdListener.this.dismiss();
                }
            });
        }

        // The click handler reads leftListener when the click happens, so a listener passed to
        // setLeftListener later is used.
        this.leftButton = (View) this.findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 88), packageName));
        if (this.leftButton != null)
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });
        // Kept hidden until setLeftListener is called with a non-null listener.
        this.leftButton.setVisibility(View.GONE);

        this.rightButton = (View) this.findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 240), packageName));
        if (this.rightButton != null)
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
        // Hidden like the left button, until setRightListener receives a non-null listener.
        this.rightButton.setVisibility(View.GONE);
        // Stored for setTitle; the other two layouts never set this field.
        this.titleText = ((TextView) findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 136), packageName)));
    }

    /**
     * Custom layout: a RelativeLayout whose section order depends on layoutType and whose sizes
     * depend on screen orientation, shown in a fullscreen, dimmed window.
     */
    public final void inflateCustomLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        // contentId also anchors the imageView's ABOVE rule in the landscape and portrait branches
        // below.
        int contentId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 208), getContext().getPackageName());
        int imageViewId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 166), getContext().getPackageName());

        contentContainer = (LinearLayout) root.findViewById(contentId);
        imageView = (ImageView) root.findViewById(imageViewId);

        messageText = (TextView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 6), getContext().getPackageName()));
        percentText = (TextView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 220), getContext().getPackageName()));
        leftButton = root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 159), getContext().getPackageName()));
        rightButton = root.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 156), getContext().getPackageName()));
        closeButton = (ImageView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 49), getContext().getPackageName()));

        topViewId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 32), getContext().getPackageName());
        bottomViewId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 49), getContext().getPackageName());
        topContainer = root.findViewById(topViewId);
        buttonBar = root.findViewById(bottomViewId);
        RelativeLayout.LayoutParams bottomRl;
        // Type 0 places the button bar 10dp below the top section.
        if (layoutType == 0) {
            bottomRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomRl.addRule(RelativeLayout.BELOW, topViewId);
            bottomRl.topMargin = DensityUtils.dpToPx(context, 10);
            buttonBar.setLayoutParams(bottomRl);

        } else if (layoutType == 1) {
            // Type 1 reverses the order, moving the top section 10dp below the button bar.
            bottomRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomRl.addRule(RelativeLayout.BELOW, bottomViewId);
            bottomRl.topMargin = DensityUtils.dpToPx(context, 10);
            topContainer.setLayoutParams(bottomRl);
        }

        // Same scaling as the default layout: progress 2550 is passed to the formatter as 25.5.
        if (progress > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 153));
            if (percentText != null) {
                percentText.setText(decimalFormat.format((double) progress / 100.0) + Base64DecryptUtils.decrypt(new byte[]{}, 56));
            }
        }


        if (message.length() > 0) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                // Clicking the message asks for focus again, so the marquee can resume after focus
                // has moved elsewhere.
                messageText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();

                    }
                });
            }
        }

        // Unlike the default layout, closeButton, leftButton and rightButton are used without null
        // checks, so the custom layout must contain all three.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Neither button is hidden here; only the setters change their visibility.
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });

        // Screen size in pixels decides orientation: landscape when the width exceeds the height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        int bottomHeight = DensityUtils.dpToPx(getContext(), 60);
        int dialogHeight = DensityUtils.dpToPx(getContext(), 350);
        String alphaInfo = Base64DecryptUtils.decrypt(new byte[]{}, 182) + dialogHeight + HexDecryptUtils.decrypt(new byte[]{}, 134) + screenW + HexDecryptUtils.decrypt(new byte[]{}, 129) + screenH;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 130), alphaInfo);
        // In landscape, the height is capped at the screen height. For example, at density 2,
        // 350dp is 700px; with screenH at 600, dialogHeight becomes 600.
        if (screenW > screenH) {
            if (dialogHeight > screenH) {
                dialogHeight = screenH;
            }

            // Continuing the example, with bottomHeight at 120px and 10dp at 20px, the content is
            // 480px wide and 460px high.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dialogHeight - bottomHeight, dialogHeight - bottomHeight - DensityUtils.dpToPx(getContext(), 10));
            // A negative bottom margin of the bottom height lets the content extend into the space
            // below its centered position.
            rl.bottomMargin = -1 * bottomHeight;
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(rl);

            String alphaInfo2 = HexDecryptUtils.decrypt(new byte[]{}, 192) + dialogHeight;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 9), alphaInfo2);
            String betaInfo2 = HexDecryptUtils.decrypt(new byte[]{}, 6) + bottomHeight;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 210), betaInfo2);

            int imgPadLeft = DensityUtils.dpToPx(getContext(), 70);
            // Image width is dialogHeight minus 70dp on each side; in the example, 600 - 280 =
            // 320px wide and 120px high. The negative bottom margin makes it overlap the top of
            // the content by 34dp.
            RelativeLayout.LayoutParams imgRl = new RelativeLayout.LayoutParams(dialogHeight - imgPadLeft * 2, bottomHeight);
            imgRl.bottomMargin = DensityUtils.dpToPx(getContext(), -34);
            imgRl.topMargin = DensityUtils.dpToPx(getContext(), 10);
            imgRl.addRule(RelativeLayout.ABOVE, contentId);
            imgRl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(imgRl);

            // A 40dp square close button sits right of the image, offset 10dp sideways and 18dp
            // down.
            int buttonW = DensityUtils.dpToPx(getContext(), 40);
            RelativeLayout.LayoutParams closeRl = new RelativeLayout.LayoutParams(buttonW, buttonW);
            closeRl.addRule(RelativeLayout.RIGHT_OF, imageViewId);
            closeRl.leftMargin = DensityUtils.dpToPx(getContext(), 10);
            closeRl.topMargin = DensityUtils.dpToPx(getContext(), 18);
            closeButton.setLayoutParams(closeRl);
        } else {
            // In portrait, the content spans the width minus 30dp on each side, at a fixed 350dp
            // height.
            int horizontalDp = DensityUtils.dpToPx(getContext(), 30);
            RelativeLayout.LayoutParams contentRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
            contentRl.rightMargin = horizontalDp;
            contentRl.leftMargin = horizontalDp;
            contentRl.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(contentRl);

            int topMargin = DensityUtils.dpToPx(getContext(), 70);
            // Despite its name, topMargin is used as the 70dp side margin of the image, which
            // overlaps the content by 22dp.
            RelativeLayout.LayoutParams imgRl2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
            imgRl2.rightMargin = topMargin;
            imgRl2.leftMargin = topMargin;
            imgRl2.bottomMargin = DensityUtils.dpToPx(getContext(), -22);
            imgRl2.addRule(RelativeLayout.ABOVE, contentId);
            imgRl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(imgRl2);
        }

        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // Run after setContentView so the fullscreen layout and transparent background apply to
        // the final view tree.
        configureWindow();
    }

    /**
     * Typed layout: two selectable options, with toggleIcon forwarding clicks to the listener of
     * the selected one. The window gets the same fullscreen setup as the custom layout.
     */
    public final void inflateTypedLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        contentContainer = (LinearLayout) root.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 222), getContext().getPackageName()));

        messageText = (TextView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 64), getContext().getPackageName()));
        percentText = (TextView) root.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 20), getContext().getPackageName()));
        leftButton = root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 52), getContext().getPackageName()));
        rightButton = root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 127), getContext().getPackageName()));
        closeButton = (ImageView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 182), getContext().getPackageName()));
        toggleIcon = (ImageView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 147), getContext().getPackageName()));

        // leftBackgroundId is always applied to the selected option and rightBackgroundId to the
        // other, whichever side is selected.
        final int leftBackgroundId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 209), getContext().getPackageName());
        final int rightBackgroundId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 185), getContext().getPackageName());

        // These look up the option containers whose backgrounds show the selection; they are
        // separate lookups from the leftButton and rightButton fields.
        final int leftButtonId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 159), getContext().getPackageName());
        final int rightButtonId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 55), getContext().getPackageName());
        final LinearLayout leftOption = root.findViewById(leftButtonId);
        final LinearLayout rightOption = root.findViewById(rightButtonId);

        // Type 0 preselects the left option and type 1 the right one; other values keep the
        // current leftSelected and the inflated backgrounds.
        if (layoutType == 0) {
            leftSelected = true;
            leftOption.setBackgroundResource(leftBackgroundId);
            rightOption.setBackgroundResource(rightBackgroundId);
        } else if (layoutType == 1) {
            leftSelected = false;
            rightOption.setBackgroundResource(leftBackgroundId);
            leftOption.setBackgroundResource(rightBackgroundId);
        }

        // Here the fixed text is put in front of the formatted value rather than after it;
        // progress 2550 is passed to the formatter as 25.5.
        if (progress > 0) {
            DecimalFormat percentFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 100));
            if (percentText != null) {
                String percentStr = percentFormat.format((double) progress / 100.0);
                percentText.setText(HexDecryptUtils.decrypt(new byte[]{}, 0) + percentStr);
            }
        }

        // TextUtils.isEmpty accepts null, so unlike the other layouts this path does not require a
        // non-null message.
        if (!TextUtils.isEmpty(message)) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }
        }

        // closeButton, leftButton, rightButton, toggleIcon, leftOption and rightOption are all
        // used without null checks, so the typed layout must contain each of them.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // In this layout the left and right buttons only change the selection and backgrounds.
        // Their listeners run only through toggleIcon.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = true;
                leftOption.setBackgroundResource(leftBackgroundId);
                rightOption.setBackgroundResource(rightBackgroundId);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = false;
                rightOption.setBackgroundResource(leftBackgroundId);
                leftOption.setBackgroundResource(rightBackgroundId);
            }
        });
        // Forwards the click to the listener of the currently selected option
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logs the current selection together with a stack trace.
                LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 229) + leftSelected);
                // A missing listener for the selected side makes the click do nothing.
                if (leftSelected) {
                    if (leftListener == null)
                        return;
                    leftListener.onClick(v);
                } else {
                    if (rightListener == null)
                        return;
                    rightListener.onClick(v);
                }
            }
        });

        // Same orientation test as the custom layout; portrait keeps the inflated sizes.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        int bottomButtonHeight = DensityUtils.dpToPx(getContext(), 60);
        int dialogHeight = DensityUtils.dpToPx(getContext(), 350);
        String alphaLog = Base64DecryptUtils.decrypt(new byte[]{}, 28) + dialogHeight + Base64DecryptUtils.decrypt(new byte[]{}, 117) + screenH + HexDecryptUtils.decrypt(new byte[]{}, 33) + screenW + HexDecryptUtils.decrypt(new byte[]{}, 255) + bottomButtonHeight;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 231), alphaLog);

        if (screenW > screenH)

        {
            TextView title = (TextView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 179), getContext().getPackageName()));
            TextView description = (TextView) root.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 8), getContext().getPackageName()));
            if (title != null && description != null) {
                // setTextSize with a plain number uses scaled pixels, so both texts become 12sp in
                // landscape.
                title.setTextSize(12);
                description.setTextSize(12);
                LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 96));
            }

            int contentHeight = (int) ((double) screenH * 0.7);
            int minContentHeight = DensityUtils.dpToPx(getContext(), 280);
            if (contentHeight < minContentHeight)
                contentHeight = minContentHeight;

            // The content is a fixed 320dp wide and centered, with its height left to wrap its
            // children.
            int contentWidth = DensityUtils.dpToPx(getContext(), 320);
            String beta = HexDecryptUtils.decrypt(new byte[]{}, 20) + contentWidth + Base64DecryptUtils.decrypt(new byte[]{}, 214) + contentHeight;
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 215), beta);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(contentParams);
        }

        // Must precede setContentView, as in the custom layout.
        this.

                requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        configureWindow();

    }

    /**
     * Makes the window cover the whole screen with a transparent background, so the inflated root
     * fills the window. A half-strength dim is applied behind the dialog.
     */
    public final void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View decorView = window.getDecorView();
            // Removing the decor padding lets the MATCH_PARENT root reach the window edges.
            decorView.setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 0.5 darkens what is behind the dialog halfway; FLAG_DIM_BEHIND above turns the
            // dimming on.
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Has an effect only with the default layout, the only one that sets titleText. An empty title
     * is ignored, and title.length() needs a non-null value.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            if (this.titleText != null) {
                titleText.setText(title);
            }
        }
    }

    /**
     * Shows the button when a listener is given and hides it for null; the field is read at click
     * time, so the new listener applies at once.
     */
    public void setRightListener(View.OnClickListener rightListener) {
        this.rightButton.setVisibility(rightListener == null ? View.GONE : View.VISIBLE);
        this.rightListener = rightListener;
    }

    /**
     * Same rule as setRightListener. In the typed layout, the listener runs from toggleIcon only
     * while the left option is selected.
     */
    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftButton.setVisibility(leftListener == null ? View.GONE : View.VISIBLE);
        this.leftListener = leftListener;
    }

    /**
     * Takes a fraction and truncates it to a whole percent; for example, 0.456f gives 45. Values
     * of 0 or less, and layouts without these views, leave everything unchanged.
     */
    public void setProgress(float progress) {
        if (progress > 0 && this.progressText != null && this.progressIcon != null) {
            this.progressText.setText(HexDecryptUtils.decrypt(new byte[]{}, 7) + (int) (progress * 100) + Base64DecryptUtils.decrypt(new byte[]{}, 204));
            this.progressText.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.VISIBLE);
        }
    }
}
