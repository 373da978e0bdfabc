/*
 * Tracks where the finger lifts and reports taps on an interstitial view as a ClickInfo.
 * onTouchEvent stores the coordinates of each ACTION_UP. The click dispatch that follows reaches
 * onClick, which builds the ClickInfo from those stored values with area and jump handling from
 * NativeManager. It then hands the result to the listener installed through
 * setOnADWidgetClickListener. An Exception while building falls back to an empty ClickInfo.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.BaseInterstitialView;

public class TouchTrackingClickView extends BaseInterstitialView implements View.OnClickListener, S1View {

    /**
     * The four coordinates start at 0, so a click that arrives without a prior ACTION_UP through
     * onTouchEvent reports the origin for both the local and screen positions.
     */
    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;
    /**
     * This view holds its own listener field, set only by setOnADWidgetClickListener and read only
     * by onClick.
     */
    private AdWidgetClickListener clickListener;
    private String tag = Base64DecryptUtils.decrypt(new byte[]{

    }, 175);
    private String label = Base64DecryptUtils.decrypt(new byte[]{

    }, 237);
    private String note = HexDecryptUtils.decrypt(new byte[]{-113

    }, 187);

    public TouchTrackingClickView(Context context) {
        super(context);
        // The view registers itself as its own click listener, so Android's tap handling ends in
        // onClick below. A later setOnClickListener call from outside would replace it and cut off
        // the reports.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // This reads the values saved by the most recent ACTION_UP, not the event that is
            // current when onClick runs.
            clickInfo = ClickInfo.create(rawX, rawY, localX, localY, false, AdConstants.AdSourceType.CUSTOM_VIEW)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception throwable) {
            // fall back to an empty click info
        }


        if (clickListener != null) {
            clickListener.onClick(view, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remember where the finger was lifted so the click can report it
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Casting truncates toward zero, so a raw X of 312.7 pixels is stored as 312. getX and
            // getY are relative to this view, while getRawX and getRawY are screen positions.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        // The coordinates are stored before super runs, and super's handling is what detects the
        // tap and triggers onClick, so onClick sees this touch's values.
        return super.onTouchEvent(event);
    }

    /**
     * Each call replaces the previous listener, and passing null stops reports without affecting
     * the coordinate tracking.
     */
    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener adMarkClickListener) {
        this.clickListener = adMarkClickListener;
    }
}
