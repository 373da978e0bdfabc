/*
 * Shows a small floating ad card whose position and size come from string parameters of the ad
 * data. initLayout builds an empty container with a media area and a bottom bar, registers them
 * with a view-holder builder and applies an optional opacity. isReady then places the media area,
 * bottom bar, optional border overlay and a close button in the container, and sizes and positions
 * the card itself. Ad content reaches the media area through renderBitmap or addAdView. isReady
 * reads the views that initLayout creates and the flag it sets, so initLayout must run first.
 */
package ad.pair;

import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.base.BaseAdView;
import app.util.toast.DensityUtils;
import app.ad.log.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

import pl.droidsonroids.gif.GifImageView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class NativeFloatAd extends BaseAdView {
    public LinearLayout bottomBar;
    public FrameLayout container;
    public AspectFrameLayout mediaView;
    /**
     * Set by initLayout from the opacity parameter: a card under 50% opacity skips the border
     * overlay in isReady.
     */
    public boolean showGifBorder = true;

    public NativeFloatAd(@NonNull Context context, @NonNull NativeAdData adHelper) {
        super(context, adHelper);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 185);
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        // The local ImageView shadows the mediaView field, so this.mediaView below is the
        // AspectFrameLayout that the image fills.
        ImageView mediaView = new ImageView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView.setImageBitmap(bitmap);
        this.mediaView.addView(mediaView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

    }

    @Override
    public void initLayout() {
        container=new FrameLayout(getContext());
        mediaView=new AspectFrameLayout(getContext());
        bottomBar=new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        container.setId(R.id.b4k);
        mediaView.setId(R.id.hnq);
        bottomBar.setId(R.id.dbn);


        addView(container);
        childViews.add(container);
        // The holder is built on the container, with the media area's id registered as icon and
        // the bottom bar's id as logo, and is kept as adCallback.
        NativeAdViewHolder.Builder holder = new NativeAdViewHolder.Builder(container);
        holder.setIconId(R.id.hnq);
        holder.setLogoId(R.id.dbn);
        adCallback=holder;

        try {
            String alpha = adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 209));
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 204)+alpha);
            if(alpha!=null && !alpha.isEmpty()){
                float v = Float.parseFloat(alpha);
                // The parameter is a percentage: "40" gives 0.4, so the card is 40% opaque and
                // showGifBorder becomes false; "0" is treated as fully opaque rather than
                // invisible.
                float alphaValue = v / 100;
                if(alphaValue==0){
                    alphaValue=1;
                }
                showGifBorder=alphaValue>=0.5;
                setAlpha(alphaValue);
            }
        }catch (Exception e){
            // A non-numeric value makes parseFloat throw; the exception is printed and the card
            // keeps full opacity and the border.
            e.printStackTrace();
        }


    }

    @Override
    public boolean isReady() {
        // Four integer parameters give the card's left offset, top offset, width and height in
        // pixels; a missing or non-numeric one makes parseInt throw, and nothing here catches it.
        int posX = Integer.parseInt(adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 156)));
        int posY = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 191)));
        int WIDTH = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 75)));
        int HEIGHT = Integer.parseInt(adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 94)));
        int margin = DensityUtils.dpToPx(getContext(), 2);
        int closeButtonSize = DensityUtils.dpToPx(getContext(), 15);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WIDTH, WIDTH * 6 / 5);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(margin,margin,margin,margin);

        // Views are added straight into the container, and Android rejects adding a view that
        // already has a parent, so this method expects one call per instance.
        container.addView(mediaView);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        container.addView(bottomBar, layoutParams1);
        addSourceAndLogo(bottomBar);
        // The border is added after the media and the bottom bar, so FrameLayout draws it over
        // them at full size.
        if(showGifBorder){
            GifImageView mediaView = new GifImageView(getContext());
            mediaView.setScaleType(ImageView.ScaleType.FIT_XY);
            mediaView.setBackgroundResource(R.drawable.native_msg_gif_border);
            container.addView(mediaView,new ViewGroup.LayoutParams(MATCH_PARENT,MATCH_PARENT));
        }
        ImageView closeBtn = new ImageView(getContext());
        closeBtn.setImageResource(R.drawable.native_close);

        // The 15 dp close button sits in the top-right corner with the 2 dp margin, drawn above
        // everything added before it.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams2.setMargins(margin,margin,margin,margin);
        container.addView(closeBtn,layoutParams2);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               close();
            }
        });

        // The card takes its size from the width and height parameters and is placed through its
        // margins, e.g. posX 20 and posY 100 put its top-left corner 20 px from the left and 100
        // px from the top of the parent.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(WIDTH, HEIGHT);
        layoutParams3.topMargin=posY;
        layoutParams3.leftMargin=posX;
        setLayoutParams(layoutParams3);

        setBackgroundColor(Color.WHITE);



        // Reports ready whenever the layout gets built; bad parameters surface as exceptions
        // instead.
        return true;
    }

    @Override
    public void addAdView(View view) {

        // The supplied view fills the whole media area.
        mediaView.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));


    }
}
