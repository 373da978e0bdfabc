/*
 * Shows a dialog that lists reasons for disliking an ad and records the user's choice. Builder
 * gathers the ad data, request id and listeners, and showAt creates the dialog; its constructor
 * builds the window and view tree through initWindow. show does nothing without a live Activity or
 * any reasons, and only shows a toast if the ad is already marked disliked. Tapping an entry with
 * children puts a back header above the list and swaps the adapter to those children, and the
 * header's back button restores the top-level list. Tapping a leaf dismisses the dialog, shows a
 * toast, notifies the listener, reports the choice and marks the ad disliked.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ReportUtils;

import java.util.ArrayList;

public class DislikeDialog extends Dialog {

    private Context context;
    /**
     * Holds the list and, while a sub-list is open, the header at index 0. showItemList reads a
     * child count of 2 as meaning the header is present.
     */
    private DialogContainer container;
    private ListView listView;
    private DislikeAdapter adapter;

    /**
     * Created once, on the first sub-list, and reused. titleView is assigned inside
     * createHeaderView, so it stays null until then.
     */
    private View headerView;
    private TextView titleView;
    /**
     * Set through setData after construction and read by show and completeSelection.
     */
    private AdModel adData;
    private String requestId;
    private DislikeListener listener;

    /**
     * Only the window and the view tree are built here. The data arrives later through setData, so
     * the adapter is empty until show loads it.
     */
    public DislikeDialog(@NonNull Context context, int gravity, float y) {
        super(context);
        this.context = context;
        initWindow(gravity, y);
    }

    /**
     * Casts context to Activity. This runs only from show, after its instanceof check, or from
     * completeSelection, which is reached through a click in a dialog that show opened.
     */
    private void showToast() {
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, Base64DecryptUtils.decrypt(new byte[]{}, 0), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void show() {
        // Guard order: without a live Activity, or without any reasons, nothing happens. If the ad
        // is already disliked, only the toast appears and the dialog stays closed.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        if (adData == null || adData.getDislikeItems() == null || adData.getDislikeItems().size() == 0) {
            return;
        }

        if (adData.getAdStatus() != null && adData.getAdStatus().isDisliked()) {
            showToast();
            return;
        }

        // Each show resets to the top-level list, dropping any header left from an earlier
        // sub-list.
        showItemList();
        super.show();
    }

    private void showItemList() {
        if (headerView != null) {
            // Two children means the header plus the list, so the header is removed only when it
            // is attached.
            if (container.getChildCount() == 2) {
                container.removeView(headerView);
            }
        }
        // setMainItems would ignore an empty list, but show has already rejected that case.
        adapter.setMainItems(adData.getDislikeItems());
    }

    private void initWindow(int gravity, float y) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // requestWindowFeature has to come before setContentView, which is called at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The y offset is given in dp and converted to pixels. With Gravity.CENTER and 0, as
            // show2 passes, the dialog sits centered.
            lp.y = DensityUtil.dip2px(context, y);
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable bgBg = new GradientDrawable();
        bgBg.setShape(GradientDrawable.RECTANGLE);
        bgBg.setColor(Color.WHITE);
        bgBg.setCornerRadius(DensityUtil.dip2px(context, 10));

        container = new DialogContainer(context, DensityUtil.dip2px(context, 249));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(bgBg);

        adapter = new DislikeAdapter(context);

        listView = new ListView(context);
        listView.setBackground(bgBg);
        // The divider height is zero because each row draws its own divider view.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries with children open a second level; entries without children complete the
                // selection at once.
                AdItem item = adapter.getItem(position);
                if (item != null) {
                    if (item.getSubItems() != null && item.getSubItems().size() != 0) {
                        showHeaderAndItems(item.getTitle(), item.getSubItems());
                    } else {
                        completeSelection(item);
                    }
                }
            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The content is fixed at 320dp wide and wraps its height.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(AdModel adData, String requestId) {
        this.adData = adData;
        this.requestId = requestId;
    }

    public void setDislikeListener(DislikeListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is dismissed before the callbacks run. The disliked flag is set last, so a later
     * show on the same AdModel only shows the toast.
     */
    private void completeSelection(AdItem item) {
        dismiss();
        showToast();
        if (listener != null) {
            // The listener receives the item's id, not its title.
            listener.onDislike(item.getId());
        }
        ReportUtils.reportDislike(adData, item.getId(), requestId);
        if (adData.getAdStatus() != null) {
            adData.getAdStatus().setDisliked(true);
        }
    }

    private void showHeaderAndItems(String title, ArrayList<AdItem> items) {
        // With no children or an empty title nothing changes, and the top-level list stays
        // visible.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        if (headerView == null) {
            headerView = createHeaderView();
        }
        titleView.setText(title);

        // The header goes at index 0, above the list; showItemList takes it out again.
        container.addView(headerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setSubItems(items);
    }

    /**
     * Builds the sub-list header: a back button on the left, a centered title and an inset
     * divider. Clicking back calls showItemList, which removes this header and reloads the main
     * items.
     */
    private View createHeaderView() {
        RelativeLayout header = new RelativeLayout(context);
        header.setPadding(0, 0, DensityUtil.dip2px(context, 20.33f), 0);

        int padding = DensityUtil.dp2px(context, 10);
        RelativeLayout leftButton = new RelativeLayout(context);
        leftButton.setId(IdGenerator.generateViewId());
        leftButton.setPadding(DensityUtil.dip2px(context, 20.33f), padding, padding, padding);

        ImageView leftIcon = new ImageView(context);
        leftIcon.setImageDrawable(BitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 236)));
        leftButton.addView(leftIcon, new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 7.67f), DensityUtil.dip2px(context, 13.27f)));

        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLp.addRule(RelativeLayout.ALIGN_LEFT);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(leftButton, leftLp);

        // back to the top-level list
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemList();
            }
        });

        titleView = new TextView(context);
        titleView.setId(IdGenerator.generateViewId());
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 54)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(  DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 15.33f), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 16.67f));
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLp.addRule(RelativeLayout.RIGHT_OF, leftButton.getId());
        // The right margin keeps the centered title clear of the header's right padding.
        titleLp.rightMargin = DensityUtil.dp2px(context,17.67f);
        header.addView(titleView, titleLp);

        ImageView divider = new ImageView(context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 138))));
        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f));
        dividerLp.addRule(RelativeLayout.BELOW, titleView.getId());
        // The 20.33dp left inset matches the horizontal padding of the list rows.
        dividerLp.leftMargin = DensityUtil.dip2px(context, 20.33f);
        header.addView(divider, dividerLp);

        return header;
    }

    /**
     * The argument passed in is the chosen AdItem's id.
     */
    public interface DislikeListener {
        void onDislike(String itemName);
    }

    /**
     * Its setters only store values and return the builder for chaining. Nothing is checked until
     * showAt, where show's guards may skip showing the dialog.
     */
    public static class Builder {

        private Context context;

        private AdModel adData;

        private String requestId;

        private DialogInterface.OnDismissListener dismissListener;

        private DialogInterface.OnShowListener showListener;

        private DislikeListener dislikeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdData(AdModel adData) {
            this.adData = adData;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDislikeListener(DislikeListener listener) {
            this.dislikeListener = listener;
            return this;
        }

        /**
         * Shows the dialog centered with no vertical offset.
         */
        public void show2() {
            showAt(Gravity.CENTER, 0);
        }

        /**
         * Each call builds a new dialog. The dismiss and show listeners are passed in through
         * their wrapper classes rather than set directly.
         */
        public void showAt(int gravity, float y) {
            DislikeDialog dialog = new DislikeDialog(context, gravity, y);
            dialog.setData(adData, requestId);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setDislikeListener(dislikeListener);

            dialog.show();
        }
    }
}
