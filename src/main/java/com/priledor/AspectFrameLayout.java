package com.priledor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yh.gwdmm.vivo.R;

public class AspectFrameLayout extends FrameLayout {

    // This is how big we want the width to be, relative to the height.  Use 0 to
    // indicate that the width was not specified in the xml file.
    private float mAspectRatio = 0.0f;
    private int mRatioMode = -1;

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRatioMode(int mode) {
        mRatioMode = mode;
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mRatioMode == 0) { // width is derived from height
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mAspectRatio != 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * mAspectRatio), MeasureSpec.EXACTLY);
            }
        } else if (mRatioMode == 1) {    // height is derived from width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (mAspectRatio != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mAspectRatio), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Constructor.  This is called when an instance is constructed from a
     * layout XML file.
     * <p/>
     * See android.view.View#View(Context,AttributeSet)
     */
    public AspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.uv1, R.attr.z0l});

        mAspectRatio = a.getFloat(0, 0);
        mRatioMode = a.getInt(1, 0);

        a.recycle();
    }

    public AspectFrameLayout(Context context) {
        super(context);
    }
}
