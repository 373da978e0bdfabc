/*
 * A TextView that shrinks its text so it fits the width found in onMeasure, minus a margin, and
 * keeps the size between a minimum and a maximum. The size limits and the margin start as dp
 * values converted to pixels, and XML attributes or the setters can replace them. On each onDraw
 * the view measures the current text with its paint, scales the size down in proportion if the
 * text is too wide, clamps it, logs it, applies it in pixels and then draws.
 */
package app.ui.widget;

import app.ad.log.LogUtils;
import app.consent.ConsentManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.gwdmm.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * These starting values are always replaced in initAttributes by dp-based pixel values.
     */
    private float minTextSize = 4f;
    private float maxTextSize = 10f;
    private float margin = 6.0f;
    /**
     * Stays 0 until the first onMeasure, so any text drawn before that shrinks toward zero and
     * ends up at minTextSize.
     */
    private int availableWidth;


    /**
     * The call chain ends at the three-argument constructor, which already runs initAttributes, so
     * each extra call reads the same values again.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        this.initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = ConsentManager.dpToPx(context, 8.0f);
        maxTextSize = ConsentManager.dpToPx(context, 14.0f);
        margin = ConsentManager.dpToPx(context, 6.0f);
        if (attrs != null) {
            // The order in this array sets the indexes used below: 0 is textMargin, 1 is
            // maxTextSize and 2 is minTextSize.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.textMargin, R.attr.maxTextSize, R.attr.minTextSize});
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);
            typedArray.recycle();
        }

    }

    /**
     * Adds up the width of each character, rounded up to a whole pixel, so the total can be larger
     * than the true width. For example, two characters 3.2 px wide count as 4 + 4 = 8 rather than
     * 6.4. Null or empty text counts as 0.
     */
    public int measureTextWidth(Paint textPaint, String text) {
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(text, widths);
            int textWidth = 0;
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
            return textWidth;
        }
        return 0;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        int textWidth = measureTextWidth(getPaint(), getText().toString());
        // 文本超出可用宽度时按比例缩小字号
        if (textWidth > availableWidth) {
            // The divisor is the pixel width per pixel of text size. For example, text 300 px wide
            // at size 30 has a divisor of 10, so an available width of 200 gives a size of 20.
            float divisor = textWidth / textSize;
            textSize = availableWidth / divisor;
        }
        // The minimum is applied first and the maximum second, so if minTextSize is larger than
        // maxTextSize, the maximum wins.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        String msg = HexDecryptUtils.decrypt(new byte[]{}, 192) + textSize;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 28), msg);

        String msg1 = HexDecryptUtils.decrypt(new byte[]{}, 253) + maxTextSize;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 160), msg1);

        // The size is set in pixels because the limits and availableWidth are all pixel values.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the width spec rather than the measured width, and the result can be
        // negative if margin is larger than that size.
        this.availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
