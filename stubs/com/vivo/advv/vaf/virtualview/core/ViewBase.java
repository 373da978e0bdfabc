// Stand-in for the vendor's VirtualView engine (com.vivo.advv, the ad service's template views; not rebuilt):
// a template view: its attributes, its native view, name, visibility and action.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

public abstract class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected View __mNative;
    protected float mScaleFactor = 1.0f;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mVisibility = View.VISIBLE;
    protected boolean mAutoDL;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public View getNativeView() {
        return __mNative;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** Called once the attributes are set; px is the template's pixel scale. */
    public void onParseValueFinished(float px) {
        mScaleFactor = px > 0 ? px : 1.0f;
    }

    public void reset() {
    }

    public boolean isRtl() {
        return __mNative != null && __mNative.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int rp2px(double value) {
        return mContext == null ? (int) value : mContext.getViewManager().rp2px(value);
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    /** Typed lookup: the caller names the template view type it stores the result as. */
    @SuppressWarnings("unchecked")
    public <T extends ViewBase> T findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? (T) this : null;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        if (__mNative != null) {
            __mNative.setBackground(new BitmapDrawable(__mNative.getResources(), bitmap));
        }
    }

    public void setShaderPaint(Paint paint) {
        if (__mNative != null && paint.getShader() != null) {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().set(paint);
            __mNative.setBackground(drawable);
        }
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        if (__mNative != null) {
            __mNative.setVisibility(visibility);
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    /** The visibility the view ends up with once its native view is taken into account. */
    public int decideFinalVisibility() {
        return __mNative != null && !__mNative.isShown() ? View.GONE : mVisibility;
    }

    /** Whether the template marks a click on this view as starting the download at once. */
    public boolean isAutoDL() {
        return mAutoDL;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public void setActionParam(String actionParam) {
        this.mActionParam = actionParam;
    }

    public String getActionParam() {
        return mActionParam;
    }
}
