/*
 * An interstitial layout that listens for its own clicks. onTouchEvent stores the lift position,
 * and onClick then turns those values into a ClickInfo with NativeManager's area and jump data.
 * That ClickInfo goes to the listener installed through setOnADWidgetClickListener, which is kept
 * in this class's own field.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.constant.AdSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.BaseInterstitialView;

public class ClickListenerAdLayout extends BaseInterstitialView implements View.OnClickListener, S8View {
    /**
     * On ACTION_UP, downX/downY receive the view-local getX/getY, not a press position. upX/upY
     * receive the raw screen position. All four start at zero until the first lift.
     */
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    private AdWidgetClickListener clickListener;

    public ClickListenerAdLayout(Context context) {
        super(context);
        // Registers itself as the click listener, so the platform's click dispatch after a tap
        // calls onClick below.
        setOnClickListener(this);
    }

    private String labelA = Base64DecryptUtils.decrypt(new byte[]{}, 202);
    private String labelC = HexDecryptUtils.decrypt(new byte[]{-43}, 230);
    private String labelE = Base64DecryptUtils.decrypt(new byte[]{}, 98);

    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // upX/upY fill the first two slots and downX/downY the next two. If any call throws an
            // Exception, the empty ClickInfo from above is sent instead.
            clickInfo = ClickInfo.create(upX, upY, downX, downY, false, AdSourceType.DEFAULT)
                    .setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {

        }
        if (clickListener != null) {
            clickListener.onClick(view, clickInfo);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remember where the finger was lifted, for the click report
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Stored before super.onTouchEvent runs, because that call is where the ACTION_UP
            // click is dispatched. onClick then sees this lift and not the previous one. The float
            // positions are truncated by the int cast, for example a raw 540.7 becomes 540, and
            // view-local 300.9 becomes 300.
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Does not call the superclass version, so the listener lives only in this class's
     * clickListener field, which onClick reads.
     */
    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener adWidgetClickListener) {
        this.clickListener = adWidgetClickListener;
    }
}
