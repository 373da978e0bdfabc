// Stand-in for the vendor ad service's ad image that may be animated: a plain ImageView that records where it is touched and hands its
// clicks, with a click record, to its ad-widget click listener (subclasses build their own record in onClick).
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import java.io.File;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

public class AdGifImageView extends ImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int touchX;
    protected int touchY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;


    public AdGifImageView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public AdGifImageView(Context context, int index) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view, ClickInfo.create(rawX, rawY, touchX, touchY, true, AdSourceType.DEFAULT).setView(view));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        touchX = localX = (int) event.getX();
        touchY = localY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    /** Shows the (first frame of the) image from its bytes, or else from its file. */
    public void setImageData(byte[] data, File file) {
        if (data != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }

    public void setGifData(byte[] data, File file) {
        setImageData(data, file);
    }

    /** Tints the image with the overlay colour. */
    public void setGifRoundWithOverlayColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
