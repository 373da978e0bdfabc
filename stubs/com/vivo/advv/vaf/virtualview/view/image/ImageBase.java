// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// a template image: bitmap or drawable, its natural size and the template's scale types.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public abstract class ImageBase extends ViewBase {
    public static final SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();

    static {
        IMAGE_SCALE_TYPE.put(0, ImageView.ScaleType.MATRIX);
        IMAGE_SCALE_TYPE.put(1, ImageView.ScaleType.FIT_XY);
        IMAGE_SCALE_TYPE.put(2, ImageView.ScaleType.FIT_START);
        IMAGE_SCALE_TYPE.put(3, ImageView.ScaleType.FIT_CENTER);
        IMAGE_SCALE_TYPE.put(4, ImageView.ScaleType.FIT_END);
        IMAGE_SCALE_TYPE.put(5, ImageView.ScaleType.CENTER);
        IMAGE_SCALE_TYPE.put(6, ImageView.ScaleType.CENTER_CROP);
        IMAGE_SCALE_TYPE.put(7, ImageView.ScaleType.CENTER_INSIDE);
    }

    protected int mAutoDimX;
    protected int mAutoDimY;
    protected String mSrc;

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void setImageDrawable(Drawable drawable, boolean refresh);

    public void setAutoDimX(int autoDimX) {
        this.mAutoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        this.mAutoDimY = autoDimY;
    }

    public String getSrc() {
        return mSrc;
    }
}
