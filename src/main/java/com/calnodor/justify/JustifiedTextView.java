/*
 * Draws the TextView's text by hand, one character at a time, so each wrapped line is stretched to
 * fill the content width. onDraw clears the per-draw fields, reads the line breaks from the view's
 * Layout and walks the lines top to bottom. Each line goes to drawJustifiedLine (stretched gaps),
 * drawSpaced (fixed gaps) or drawLine (a numbered first line). The gap computed for one line is
 * kept in the charSpacing field and reused by the next drawSpaced call, so the order of calls
 * inside onDraw matters. The second-to-last and last lines are handled together in one final step.
 */
package com.calnodor.justify;

import app.ad.log.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class JustifiedTextView extends TextView {
    /**
     * Content width in pixels: the measured width minus the left and right compound paddings, set
     * in each onDraw. Every stretch and overflow check compares against it.
     */
    private int viewWidth;
    /**
     * Baseline y of the line being drawn, relative to the padded origin. It starts at the text
     * size and grows by lineHeight for each line.
     */
    private int baseY = 0;
    /**
     * Gap added after each character. drawJustifiedLine and drawSpaced write it, and the next
     * drawSpaced reads it back, so a line with fixed gaps inherits the spacing of the line drawn
     * before it.
     */
    private float charSpacing = 0;
    private int lineStart = 0;
    private int lineEnd = 0;
    private int nextLineStart = 0;
    private int nextLineEnd = 0;
    /**
     * Natural width of the current line's characters as laid out. drawJustifiedLine spreads
     * viewWidth minus this value across the gaps.
     */
    private float lineWidth = 0;
    private String lineText;
    private String nextLineText;
    /**
     * Line advance: ceil(descent - ascent), times the layout's spacing multiplier, plus its extra
     * spacing, then truncated. For example, 20.4 px becomes 21, and 21 × 1.2 + 0 gives 25.
     */
    private int lineHeight;
    private int lineCount;
    /**
     * Indexes of the line being drawn and of the line after it in the onDraw loop.
     */
    private int lineIndex = 0;
    private int nextIndex = 0;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * True for text longer than two characters whose first character is a digit and whose second
     * is a period, such as "1.abc". "12.x" fails because only one leading digit is accepted.
     */
    private boolean isNumbered(String text)
    {
        if(text==null)  return false;
        return !text.isEmpty() && text.length() > 2 && Character.isDigit(text.charAt(0)) && text.charAt(1) == '.';
    }

    /**
     * A layout line that ends a paragraph keeps its trailing newline, so such a line is refused
     * and gets fixed gaps instead of being stretched. Null and empty text also return false.
     */
    private boolean canJustify(String paramString)
    {
        if ((paramString == null) || (paramString.length() == 0)) {
            return false;
        }
        int ccLen = paramString.length() - 1;
        return paramString.charAt(ccLen) != '\n';
    }

    private float drawJustifiedLine(Canvas canvas, String text, float lineWidth, int startY,
                                    float startX) {
        int offset = 0;
        float charSpacing = 0;
        // If the line is longer than three characters and starts with two ASCII spaces, a string
        // from Base64DecryptUtils is drawn in their place. x then advances by the width of a
        // string from HexDecryptUtils, and the first three characters are dropped.
        boolean indent = hasIndent(text);
        if (indent) {
            canvas.drawText(Base64DecryptUtils.decrypt(new byte[]{}, 213), startX, startY, getPaint());
            startX += StaticLayout.getDesiredWidth(HexDecryptUtils.decrypt(new byte[]{}, 255), getPaint());
            text = text.substring(3);
        }
        int len = text.length() - 1;
        // Two leading ideographic spaces (U+3000) are drawn as one unstretched block, so a
        // paragraph indent keeps its natural width.
        if (text.length() > 2 && text.charAt(0) == '　' && text.charAt(1) == '　') {
            String cc = text.substring(0, 2);
            float wc = StaticLayout.getDesiredWidth(cc, getPaint());
            canvas.drawText(cc, startX, startY, getPaint());
            startX += wc;
            offset = 2;
        }
        // Example: viewWidth 300, lineWidth 280 and 11 characters (len 10) give (300 - 280) / 10 =
        // 2 px per gap. lineWidth covers the whole original line, so any indent drawn above is
        // already counted in it.
        charSpacing = (viewWidth - lineWidth) / len;
        for (int i = offset; i < text.length(); ++i) {
            char wd = text.charAt(i);
            String cc = String.valueOf(wd);
            float wc = StaticLayout.getDesiredWidth(cc, getPaint());
            canvas.drawText(cc, startX, startY, getPaint());
            // The gap is also added after the last character; that only moves x past the end of
            // the text.
            startX += wc + charSpacing;
        }
        // Callers store this in the charSpacing field, so a later drawSpaced starts from it.
        return charSpacing;
    }

    /**
     * Estimates where a line drawn with the given gap would end. Starting from the x passed in as
     * lineWidth, it adds each character's width plus the gap, then adds the last character's width
     * once more. If the total reaches viewWidth, the gap is cut by a third, once, for example from
     * 3 to 2. The result is returned, not stored.
     */
    private float computeSpacing(String text, float lineWidth,
                                 float spacing) {

        if (text != null && !TextUtils.isEmpty(text)) {
            String c = text.substring(text.length() - 1);
            float leftWidth = StaticLayout.getDesiredWidth(c, getPaint());
            for (int i = 0; i < text.length(); ++i) {
                char d = text.charAt(i);
                String cc = String.valueOf(d);
                float curWidth = StaticLayout.getDesiredWidth(cc, getPaint());
                lineWidth += curWidth + spacing;
            }
            if ((lineWidth + leftWidth) >= viewWidth) {
                spacing -= spacing / 3.0f;
            }
        }
        return spacing;
    }

    /**
     * Clears the cursor and line fields so each onDraw starts at the top with no gap carried over
     * from the previous frame. viewWidth and lineCount are not cleared here; onDraw reassigns
     * them.
     */
    private void resetState()
    {
        baseY = 0;
        charSpacing = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0;
        lineText = "";
        nextLineText = "";
        lineHeight = 0;
        lineIndex = 0;
        nextIndex = 0;
    }

    /**
     * Draws a numbered opening line. Its first two characters, such as "1.", go at x = 0
     * unstretched, and the remainder starts at the sum of their single-character widths. The
     * prefix uses startY, while the remainder uses the baseY field; onDraw passes baseY for both.
     */
    private void drawLine(Canvas canvas, String lineText, float startY)
    {
        // The two-character prefix split below needs at least two characters.
        if(lineText==null || lineText.isEmpty() ||lineText.length()<2) return;

        //段落起始行 首两个字符 缩进
        String firstChar = lineText.substring(0,2);
        String rest = lineText.substring(2);

        //段落起始行 首两个字符缩进
        canvas.drawText(firstChar, 0,  startY, getPaint());
        float wc1 = StaticLayout.getDesiredWidth(firstChar.substring(0,1), getPaint());
        float wc2 = StaticLayout.getDesiredWidth(firstChar.substring(1,2), getPaint());
        float xStartPos = wc1+wc2;

        if (canJustify(rest) && lineIndex != lineCount - 1) {
            charSpacing = drawJustifiedLine(canvas, rest, lineWidth,
                    baseY, xStartPos);
        } else {
            drawSpaced(canvas, rest, xStartPos);
        }
    }

    /**
     * True when the text is longer than three characters and starts with two ASCII spaces.
     * drawJustifiedLine then replaces its first three characters.
     */
    private boolean hasIndent(String paramString)
    {
        return (paramString.length() > 3) && (paramString.charAt(0) == ' ') && (paramString.charAt(1) == ' ');
    }
    /**
     * Draws text at the baseY field with one uniform gap. The gap comes from charSpacing, clamped
     * to zero and possibly shrunk by computeSpacing if the line would overrun, and is written back
     * to the field.
     */
    private void drawSpaced(Canvas canvas, String text, float startX) {
        charSpacing = (charSpacing < 0) ? 0 : charSpacing;
        charSpacing = computeSpacing(text, startX, charSpacing);
        for (int i = 0; i < text.length(); ++i) {
            char d = text.charAt(i);
            String cc = String.valueOf(d);
            float wc = StaticLayout.getDesiredWidth(cc, getPaint());
            canvas.drawText(cc, startX, baseY, getPaint());
            startX += wc + charSpacing;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This must come first because baseY is advanced from zero just below.
        resetState();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText().toString();
        // The first baseline sits one text size below the top of the content area.
        baseY += getTextSize();

        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 121) + (text != null ? "" + text.length() : Base64DecryptUtils.decrypt(new byte[]{}, 72)));

        Layout layout = getLayout();
        // Without a Layout there are no line breaks to read. Returning here happens before the
        // translate, so the canvas is left unchanged.
        if(layout==null) return;
        // All x and y values below are relative to the content area; the matching translate at the
        // end restores the canvas.
        canvas.translate(getCompoundPaddingLeft(), getCompoundPaddingTop());

        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        //分行个数
        lineCount = layout.getLineCount();
        String ss = HexDecryptUtils.decrypt(new byte[]{}, 50) + lineCount;
        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 164), ss);
        // A single line is drawn as one string and never stretched. A lineCount of zero draws
        // nothing.
        if (lineCount == 1) {
            //只显示一行
            canvas.drawText(text, 0, baseY, getPaint());
        } else if (lineCount > 1) {
            boolean isTwoLine = (lineCount == 2);
            while(lineIndex<lineCount){
                nextIndex = lineIndex + 1;
                // False only when lineIndex is the second-to-last line. The loop breaks inside
                // that branch, so the last line is never handled on its own.
                boolean notLastLine = (nextIndex != lineCount-1);
                if(notLastLine){
                    lineStart    = layout.getLineStart(lineIndex);
                    lineEnd      = layout.getLineEnd(lineIndex);
                    lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                    String zz = HexDecryptUtils.decrypt(new byte[]{}, 112) + (lineEnd-lineStart) + HexDecryptUtils.decrypt(new byte[]{}, 113)+lineStart+ Base64DecryptUtils.decrypt(new byte[]{}, 62)+lineEnd;
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 121), zz);
                    lineText     = text.substring(lineStart, lineEnd);

                    if (lineIndex == 0 && isNumbered(lineText)) {
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 239));
                        String ss2 = Base64DecryptUtils.decrypt(new byte[]{}, 160) + lineText + Base64DecryptUtils.decrypt(new byte[]{}, 252) + lineWidth
                                + Base64DecryptUtils.decrypt(new byte[]{}, 24) + baseY;
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 156), ss2);
                        drawLine(canvas, lineText, baseY);
                    }
                    else if (canJustify(lineText) && lineIndex != lineCount - 1) {
                        charSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baseY, 0.f);
                    }
                    else {
                        drawSpaced(canvas, lineText, 0.f);
                    }
                    baseY += lineHeight;
                }else{
                    // the last two lines are drawn together; a very short last line borrows a character from the line before
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 189));
                    lineStart    = layout.getLineStart(lineIndex);
                    lineEnd      = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextIndex);
                    nextLineEnd = layout.getLineEnd(nextIndex);
                    String zz = Base64DecryptUtils.decrypt(new byte[]{}, 230)+lineStart+ Base64DecryptUtils.decrypt(new byte[]{}, 211)+lineEnd;
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 227), zz);
                    String zz2 = HexDecryptUtils.decrypt(new byte[]{}, 227)+nextLineStart+ Base64DecryptUtils.decrypt(new byte[]{}, 242)+nextLineEnd+HexDecryptUtils.decrypt(new byte[]{}, 147)+(nextLineEnd-nextLineStart);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 140), zz2);
                    // A last line shorter than three characters takes the final character of the
                    // line above it. For example, lines [40,60) and [60,62) become [40,59) and
                    // [59,62), and the upper line's width is remeasured without that character.
                    if(nextLineEnd-nextLineStart<3) {
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 211));
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd-1, getPaint());
                        lineText     = text.substring(lineStart, lineEnd-1);
                        nextLineText = text.substring(nextLineStart-1, nextLineEnd);
                        String zz3 = HexDecryptUtils.decrypt(new byte[]{}, 16)+nextLineText+HexDecryptUtils.decrypt(new byte[]{}, 71)+lineText+Base64DecryptUtils.decrypt(new byte[]{}, 57)+lineWidth;
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 147), zz3);
                    }
                    else {
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 241));
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        lineText     = text.substring(lineStart, lineEnd);
                        nextLineText = text.substring(nextLineStart, nextLineEnd);
                        String zz3 = HexDecryptUtils.decrypt(new byte[]{}, 67)+nextLineText+ Base64DecryptUtils.decrypt(new byte[]{}, 184)+lineText+HexDecryptUtils.decrypt(new byte[]{}, 38)+lineWidth;
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 117), zz3);
                    }
                    if(isTwoLine && isNumbered(lineText)){
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 176));
                        String zz4 = HexDecryptUtils.decrypt(new byte[]{}, 183)+lineText+ Base64DecryptUtils.decrypt(new byte[]{}, 85)+lineWidth+ Base64DecryptUtils.decrypt(new byte[]{}, 253)+baseY;
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 231), zz4);
                        drawLine(canvas, lineText, baseY);
                    }
                    else if (canJustify(lineText)) {
                        charSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baseY, 0.f);
                    }
                    else {
                        drawSpaced(canvas, lineText, 0.f);
                    }

                    baseY += lineHeight;
                    // The last line always gets fixed gaps, starting from the spacing just
                    // computed for the line above it.
                    drawSpaced(canvas, nextLineText, 0.f);
                    // Both remaining lines are drawn, so the walk ends here.
                    break;
                }

                lineIndex++;
            }
        }
        // Undoes the padding translate so later drawing on this canvas is unaffected.
        canvas.translate(-getCompoundPaddingLeft(), -getCompoundPaddingTop());
    }

}
