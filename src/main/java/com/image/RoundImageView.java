/*
 * Draws the image view's drawable clipped to a rounded rectangle in place of the default image
 * drawing, since onDraw never calls super. Each draw turns the current drawable into a bitmap with
 * toBitmap and wraps it in a clamped BitmapShader. It scales the shader through the shared matrix
 * so the image covers the view, then paints the whole view area with drawRoundRect at the current
 * radius. The radius comes from a styled attribute in the constructor or from setRadius, and a
 * negative value is clamped to zero at draw time.
 */
package com.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.yh.gwdmm.vivo.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels; every constructor ends in the three-argument one, which overwrites
     * this default with the attribute value, or 0 when the attribute is absent.
     */
    private int radius=10;

    private BitmapShader shader;

    private Matrix matrix = new Matrix();

    private Paint paint =new Paint();

    public RoundImageView(Context context) {
        this(context,null);
    }


    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable; otherwise renders it into a
     * new ARGB_8888 bitmap, falling back to the view's size for any dimension that is not positive
     * (a drawable reporting -1 x -1 in a 200x100 view gives a 200x100 bitmap).
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = 0;
        int h = 0;

        if (drawable.getIntrinsicWidth() <= 0) {
            w = getWidth();
        } else {
            w = drawable.getIntrinsicWidth();
        }
        if (drawable.getIntrinsicHeight() <= 0) {
            h = getHeight();
        } else {
            h = drawable.getIntrinsicHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap or the drawable would paint only part of it.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 设置圆角半径（像素）
     * @param radius
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable()==null){
            return;
        }
        if (radius<0){
            radius =0;
        }

        //把ImageView 的 src 的 Drawable资源对象转换为 Bitmap
        Drawable drawable= getDrawable();
        Bitmap bitmap=toBitmap(drawable);
        // CLAMP repeats edge pixels wherever the rounded rectangle extends past the scaled bitmap.
        shader=new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // 图片与控件尺寸不同时，按较大的比例缩放以铺满控件
        float scale =1;
        // Example: a 100x50 bitmap in a 200x200 view gives scales 2 and 4, so 4 is used and the
        // image becomes 400x200; with no translation in the matrix, the overflow is cut off at the
        // right edge.
        if (bitmap.getWidth()!=getWidth() || bitmap.getHeight() !=getHeight()){
            float scaleWidth=getWidth() *1.0f/ bitmap.getWidth();
            float scaleHeight=getHeight() *1.0f/ bitmap.getHeight();
            scale =Math.max(scaleWidth,scaleHeight);
        }
        // 缩放矩阵
        matrix.setScale(scale,scale);
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);

        // Covers the full view size, so padding is not applied.
        RectF rectF=new RectF(0,0,getWidth(),getHeight());
        canvas.drawRoundRect(rectF,radius,radius,paint);
    }




    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 关闭硬件加速关闭GPU的渲染，开启CPU
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs,new int[] {
               R.attr.y43
        });
        // Reads the dimension as whole pixels, defaulting to 0.
        radius = ta.getDimensionPixelOffset(0, 0);//dp -》 px

    }

}
