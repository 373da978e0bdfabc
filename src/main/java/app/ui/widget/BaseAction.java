/*
 * Static helpers for reading the screen or window size, converting dp to pixels, and filling a
 * LinearLayout with lines of text. getScreenSize uses window metrics on API 30 and above, or the
 * display's real size on API 21 to 29, and gives (0,0) below that. addTextLines adjusts the text,
 * splits it into pieces and passes each piece to addTextLine, which builds a styled
 * JustifiedTextView through createTextView and adds it to the layout.
 */
package app.ui.widget;

import app.ad.log.LogUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.calnodor.justify.JustifiedTextView;

public class BaseAction {

    /**
     * 获取屏幕实际的物理尺寸，包括状态栏和导航栏的宽度高度
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context) {
        // Returns (0,0) when the system service lookup gives no WindowManager.
        WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 85));
        if (windowManager != null) {
            Point point = new Point();
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }


    /**
     * 获取屏幕实际的物理尺寸，包括状态栏和导航栏的宽度高度
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        // The -1 values mean the size is unknown. Below Lollipop neither branch runs, so the
        // method returns (0,0), the same value the helpers return when they fail.
        int screenWidth = -1, screenHeight = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size size = getWindowScreenSize(context);
            screenWidth = size.getWidth();
            screenHeight = size.getHeight();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size size = getRealScreenSize(context);
            screenWidth = size.getWidth();
            screenHeight = size.getHeight();
        }
        if (screenWidth == -1 || screenHeight == -1) {
            return new Pair<>(0, 0);
        }
        return new Pair<>(screenWidth, screenHeight);
    }

    /**
     * 获取当前窗口的宽度高度
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Size getWindowScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 224));
        if (windowManager != null) {
            // These are the bounds of the current window, which may be smaller than the whole
            // display, for example in split-screen mode.
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }


    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 把文本拆分成若干段，每段作为一个 TextView 添加到 LinearLayout 中
     */
    public static void addTextLines(String text, View view) {
        // The view is accepted as any View, but only a LinearLayout gets lines, because
        // addTextLine ignores every other type.
        if (view == null) {
            return;
        }
        // The replacement runs only when the text is not empty and contains the checked substring.
        if (!TextUtils.isEmpty(text)) {
            if (text.contains(Base64DecryptUtils.decrypt(new byte[]{}, 71))) {
                text = text.replace(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 193));
            }
        }
        // Empty text, or text without the separator, is logged and added as a single line, so an
        // empty TextView can be added.
        if (TextUtils.isEmpty(text) || !text.contains(HexDecryptUtils.decrypt(new byte[]{}, 112))) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 45));
            addTextLine(text, view);
            return;
        }
        // String.split treats its argument as a regular expression and drops empty pieces at the
        // end.
        String[] textList = text.split(HexDecryptUtils.decrypt(new byte[]{}, 236));
        if (textList == null || textList.length <= 0) {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 139));
            addTextLine(text, view);
            return;
        }
        // Each piece becomes its own TextView, added in the same order as in the text.
        for (String value : textList) {
            addTextLine(value, view);
        }
    }

    public static void addTextLine(String text, View view) {
        if (view instanceof LinearLayout) {
            LinearLayout parentLayout = (LinearLayout) view;
            Context context = parentLayout.getContext();
            TextView textView = createTextView(context);
            textView.setText(text);
            parentLayout.addView(textView);
        }
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // Adds 10 dp, in pixels, of extra line spacing with a multiplier of 1. The one-argument
        // setTextSize below takes sp units, and the top margin of 4 is in raw pixels.
        textView.setLineSpacing(dpToPx(context, 10), 1f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }


    // Android 7 (N, N_MR1), where a PopupWindow shown as drop-down is placed wrongly.
    public static boolean isAndroid7() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        return sdk == android.os.Build.VERSION_CODES.N || sdk == android.os.Build.VERSION_CODES.N_MR1;
    }
}
