package ad.pair;

import ad.base.agent.AdManager2;
import ad.cache.AdViewUtil;
import app.ad.holder.NativeAdData;
import app.ad.holder.NativeAdViewHolder;
import app.ad.base.BaseAdView;
import app.launch.SdkManager;
import app.popup.PromoPopup;
import app.ad.log.IntPair;
import app.ad.log.LogUtils;
import app.core.sdk.common.registry.ComponentRegistry;
import ads.sdk.listener.AdViewListener;
import app.util.toast.AdViewCleaner;
import app.util.toast.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.priledor.AspectFrameLayout;
import com.yh.gwdmm.vivo.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPopupView extends BaseAdView {

    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public AspectFrameLayout webView;
    public ImageView closeButton;
    public ImageView closeButton2;
    public ImageView closeButton3;
    public ImageView closeButton4;
    public ImageView closeButton5;

    public String actionType;

    public AdPopupView(@NonNull Context context, NativeAdData listener) {
        super(context, listener);
    }

    @Override
    public String getAdType() {
        return adData.getType();
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        webView.addView(imageView, params);
    }

    public final void bindClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (closeButton2 != null) {
            closeButton2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (closeButton3 != null) {
            closeButton3.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 141));
                    return true;
                }
            });
        }
        if (closeButton5 != null) {
            closeButton5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 50));
                    close();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void close() {
        super.close();
    }

    public final void setImageSize(float size) {
        if (size <= 10) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(closeButton5.getLayoutParams());
            params1.setMargins(22, 22, 0, 0);
            closeButton5.setLayoutParams(params1);
        }
        closeButton5.getLayoutParams().width = DensityUtils.dpToPx(SdkManager.getInstance().getApplication(), size);
        closeButton5.getLayoutParams().height = DensityUtils.dpToPx(SdkManager.getInstance().getApplication(), size);
        closeButton5.requestLayout();
    }

    @Override
    public void initLayout() {
        FrameLayout.LayoutParams params;
        actionType = adData.getType();
        if (TextUtils.equals(actionType, Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            webView = new AspectFrameLayout(getContext());
            rootView.addView(webView);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.jq3, null);
            contentLayout = rootView.findViewById(R.id.b4k);
            webView = rootView.findViewById(R.id.hnq);
            closeButton = rootView.findViewById(R.id.close_view);
            closeButton2 = rootView.findViewById(R.id.close_view2);
            closeButton3 = rootView.findViewById(R.id.close_view3);
            closeButton4 = rootView.findViewById(R.id.close_view4);
            closeButton5 = rootView.findViewById(R.id.close_view5);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        NativeAdViewHolder.Builder builder = new NativeAdViewHolder.Builder(rootView);
        builder.setIconId(R.id.hnq);
        adCallback = builder;
        bindClickListeners();
        childViews.add(contentLayout);
        childViews.add(webView);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public void onClick() {
        super.onClick();
        String target = "";
        if (!TextUtils.isEmpty(adData.getTarget())) {
            target = adData.getTarget().toLowerCase();
        }
        if (TextUtils.equals(target, Base64DecryptUtils.decrypt(new byte[]{}, 74))
                && HexDecryptUtils.decrypt(new byte[]{}, 17).equals(actionType)) {
            LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 23));
            setImageSize(20);
        }
    }

    @Override
    public boolean isReady() {
        setEnabled(false);
        setClickable(false);
        IntPair ints = DeviceUtil.getScreenSize(AdManager2.obtain().getCurrentActivity());
        int width = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 13)));
        int height = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 152)));
        int screenWidth = ints.getFirst();
        int screenHeight = ints.getSecond();
        if (width == 0 || height == 0) {
            if (AdViewCleaner.isNotchDevice(SdkManager.getInstance().getContext())) {
                height = -2;
                width = screenWidth;
            } else {
                height = screenHeight;
                width = -2;
            }
        }
        Pair<Integer, Integer> xyPair = parseAdPosition(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
        int posX = xyPair.first;
        int posY = xyPair.second;
        float xStep = screenWidth / 100.0f;
        float yStep = screenHeight / 100.0f;
        int left = Integer.parseInt(adData.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 241)));
        int top = Integer.parseInt(adData.getParam(HexDecryptUtils.decrypt(new byte[]{}, 48)));
        FrameLayout.LayoutParams params = adData.getPlacement().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 125))
                || adData.getPlacement().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 84))
                ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 44) + adData.getId());
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 148) + screenWidth);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 104) + screenHeight);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 187) + width);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 210) + height);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 119) + posX);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 89) + posY);
        try {
            String target = "";
            if (!TextUtils.isEmpty(adData.getTarget())) {
                target = adData.getTarget().toLowerCase();
            }
            if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 107))) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
                params.gravity = Gravity.CENTER;
                setLayoutParams(params);
                return true;
            }
            if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                int padding = DensityUtils.dpToPx(getContext(), 10.0F);
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{
                        54,
                        89,
                        51,
                        100,
                        118,
                        77,
                        54,
                        118,
                        119,
                        117,
                        121,
                        76,
                        55,
                        112,
                        114,
                        75,
                        112,
                        100,
                        97,
                        47,
                        121,
                        54,
                        76,
                        78,
                        111,
                        43,
                        50,
                        77,
                        52,
                        89,
                        83,
                        115,
                        104,
                        97,
                        87,
                        89,
                        10
                }, 136) + adData.getPlacement());
                if (!adData.getPlacement().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 4))
                        && !adData.getPlacement().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                    setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 197)));
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                }
                if (TextUtils.equals(target, HexDecryptUtils.decrypt(new byte[]{}, 32))) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.height = layoutParams.width = ints.getFirst();
                    contentLayout.setLayoutParams(layoutParams);
                }
                String style = adData.getLayoutStyle();
                int orientation = SdkManager.getInstance().getTopActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(target, HexDecryptUtils.decrypt(new byte[]{}, 49))
                        && style.contains(Base64DecryptUtils.decrypt(new byte[]{}, 71)) && orientation == 2) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.height = (layoutParams.width = ints.getFirst() * 3 / 4) * 3 / 4;
                    contentLayout.setLayoutParams(layoutParams);
                }
                if (TextUtils.equals(target, HexDecryptUtils.decrypt(new byte[]{}, 202))
                        || TextUtils.equals(target, HexDecryptUtils.decrypt(new byte[]{}, 97))
                        || TextUtils.equals(target, Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.a8y);
                    if (PromoPopup.getInstance().getCloseStyle() == 0) {
                        closeButton2.setVisibility(VISIBLE);
                    } else {
                        rootView.findViewById(R.id.p23).setVisibility(VISIBLE);
                        closeButton.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(target, HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                    int closeSize = adData.getIntParam(HexDecryptUtils.decrypt(new byte[]{}, 55));
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 251) + closeSize);
                    if (closeSize > 0) {
                        closeButton3.setVisibility(VISIBLE);
                        closeButton4.setVisibility(VISIBLE);
                        closeButton5.setVisibility(VISIBLE);
                        // clamp the close button size to 10..20
                        if (closeSize >= 20) {
                            closeSize = 20;
                        } else if (closeSize < 10) {
                            closeSize = 10;
                        }
                        setImageSize(closeSize);
                    }
                }
                setLayoutParams(params);
                return true;
            }
            actionType = HexDecryptUtils.decrypt(new byte[]{}, 79);
            if (!adData.getPlacement().contains(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                if (TextUtils.equals(target, HexDecryptUtils.decrypt(new byte[]{}, 180))
                        && width < DensityUtils.dpToPx(SdkManager.getInstance().getContext(), 240)) {
                    width = height = DensityUtils.dpToPx(SdkManager.getInstance().getContext(), 240);
                }
            }
            if (adData.getPlacement().contains(Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
                AdViewListener adReporter = ComponentRegistry.adViewListener;
                if (adReporter != null && !adReporter.shouldShowView(adData.getPlacement(), adData.getType(), true, true, false)) {
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{
                            105,
                            117,
                            117,
                            102,
                            57,
                            111,
                            68,
                            108,
                            118,
                            77,
                            109,
                            111,
                            120,
                            114,
                            88,
                            106,
                            105,
                            117,
                            43,
                            89,
                            10
                    }, 196), Base64DecryptUtils.decrypt(new byte[]{}, 42));
                    width = height = ints.getFirst() / 3;
                }
            }
            if (height == 0) {
                height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            if (width == 0) {
                width = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            params.width = width;
            params.height = height;
            if (left != 0) params.leftMargin = left;
            if (top != 0) params.topMargin = top;
            if (TextUtils.equals(target, Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                params1.height = (int) (width * 0.9);
                params.height = (int) (width * 0.9);
                rootView.setLayoutParams(params1);
            }
            adData.putParam(HexDecryptUtils.decrypt(new byte[]{}, 220), "" + width);
            adData.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 115), "" + height);
            adData.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 79), "" + left);
            adData.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 56), "" + top);
            if (TextUtils.equals(target, Base64DecryptUtils.decrypt(new byte[]{}, 4)) || TextUtils.equals(target, Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                int padding = DensityUtils.dpToPx(getContext(), 5);
                contentLayout.setPadding(padding, padding, padding, padding);
                contentLayout.setBackgroundResource(R.drawable.a8y);
                closeButton2.setVisibility(VISIBLE);
            }
            ViewGroup.LayoutParams params2 = webView.getLayoutParams();
            if (!AdViewCleaner.isNotchDevice(SdkManager.getInstance().getTopActivity())) {
                params2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                //强制宽高比
                webView.setAspectRatio(1);
                webView.setRatioMode(0);
            } else {
                params2.width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            webView.setLayoutParams(params2);

            //    动态更新广告宽高与广告位
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                private int lastHeight = 0;
                private int lastWidth = 0;
                int topMargin;
                int leftMargin;

                @Override
                public void onGlobalLayout() {
                    if (lastHeight != getHeight() || lastWidth != getWidth()) {
                        int mY = posY;
                        int mX = posX;
                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 99),
                                HexDecryptUtils.decrypt(new byte[]{}, 210) + adData.getPlacement() + this);
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 129) + screenWidth);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 71) + screenHeight);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 125) + mX);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 94) + mY);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 187) + lastWidth);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 55) + lastHeight);
                        if (mY == -1 && mX == -1) {
                            if (Base64DecryptUtils.decrypt(new byte[]{}, 132)
                                    .equals(adData.getPlacement())) { //显示在中上位置
                                if (screenHeight > screenWidth) {
                                    mY = 20;
                                    mX = 50;
                                } else {
                                    mX = 20;
                                    mY = 50;
                                }
                                topMargin = (int) (mY * yStep) - lastHeight / 2;
                                leftMargin = (int) (mX * xStep) - lastWidth / 2;
                            } else if (HexDecryptUtils.decrypt(new byte[]{}, 55).equals(adData.getPlacement())) { //显示在下中位置
                                if (screenHeight > screenWidth) {
                                    mY = 80;
                                    mX = 50;
                                } else {
                                    mX = 80;
                                    mY = 50;
                                }
                                topMargin = (int) (mY * yStep) - lastHeight / 2;
                                leftMargin = (int) (mX * xStep) - lastWidth / 2;
                            } else if (adData.getPlacement().equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) { //显示在中间位置

                                topMargin = (int) (50 * yStep) - lastHeight / 2;
                                leftMargin = (int) (50 * xStep) - lastWidth / 2;
                                mY = 50;
                                mX = 50;
                            } else {
                                topMargin = top;
                                leftMargin = left;
                            }
                        } else {
                            if (mY == -1) {
                                mY = 50;
                            }
                            mY = 100 - mY;
                            topMargin = (int) (mY * yStep) - lastHeight / 2;
                            if (mX == -1) {
                                mX = 50;
                            }
                            leftMargin = (int) (mX * xStep) - lastWidth / 2;
                        }
                        ViewGroup.LayoutParams layoutParams = AdPopupView.this.getLayoutParams();
                        if (layoutParams instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) layoutParams).topMargin = topMargin;
                            ((FrameLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                        }
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 21) + mX);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 253) + mY);
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 31) + leftMargin);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 110) + topMargin);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 249) + layoutParams.width);
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 200) + layoutParams.height);
                        LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 2) + lastWidth);
                        LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 105) + lastHeight);
                        AdPopupView.this.setLayoutParams(layoutParams);
                    }
                }
            });
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            adData.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 82), "", "");
            LogUtils.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 240)
                    + adData.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 171), e);

            return false;
        }
    }

    public Pair<Integer, Integer> parseAdPosition(String xyJson) {
        try {
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 26) + xyJson);
            JSONObject jsonObject = new JSONObject(xyJson);
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 234) + jsonObject);
            JSONArray lf = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 57));
            JSONArray rates = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 159));
            if (rates.length() != lf.length()) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 120));
            }
            if (lf.length() == 0) {
                return new Pair(-1, -1);
            }
            if (lf.length() == 1) {
                JSONObject object = lf.getJSONObject(0);
                int x = object.optInt(HexDecryptUtils.decrypt(new byte[]{}, 150), -1);
                int y = object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 22), -1);
                return new Pair<Integer, Integer>(x, y);
            }
            //计算随机值
            int randomInt = 0;
            for (int i = 0; i < rates.length(); i++) {
                randomInt += rates.getInt(i);
            }
            int random = new Random().nextInt(randomInt);
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 208) + randomInt);
            LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 53) + random);
            for (int i = 0, totalRate = 0; i < rates.length(); i++) {
                totalRate += rates.getInt(i);
                if (random < totalRate) {
                    JSONObject object = lf.getJSONObject(i);
                    int x = object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 219), -1);
                    int y = object.optInt(HexDecryptUtils.decrypt(new byte[]{}, 233), -1);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 81) + x);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 96) + y);
                    LogUtils.logWithStackTrace(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 205) + i);
                    LogUtils.logWithStackTrace(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 191) + rates.getInt(i));
                    return new Pair<>(x, y);
                }
            }

        } catch (Exception e) {
            LogUtils.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 139) + e.getMessage(), e);
        }
        return new Pair(-1, -1);
    }

    @Override
    public void addAdView(View child) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        webView.addView(child, params);
        AdViewUtil.measureOnLayout(child);
    }
}
