/*
 * Renders a list of ad items as fixed-height rows built entirely in code. The rows have an
 * optional icon, a title, a subtitle, a detail arrow and a bottom divider. setItems swaps in the
 * data and the display mode, and getView builds a row or reuses a recycled one through the
 * ItemHolder kept in the view tag. Icons download asynchronously; the icon view's tag holds the
 * URL it is waiting for, so late callbacks for a recycled row are ignored. When
 * setShowSpecialFooter is on, the last row is restyled as a clickable footer.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.DownloadCallback;

import java.util.ArrayList;

/**
 * Keeps its own copy of the items, so later changes to the list passed to setItems do not reach
 * the adapter.
 */
public class AdItemAdapter extends BaseAdapter {
    private ArrayList<AdItem> items = new ArrayList<AdItem>();
    /**
     * Read on each bind, so a change only shows once the rows are next redrawn; the setter does
     * not notify the list.
     */
    private boolean showSpecialFooter;
    /**
     * Mode 0 keeps an empty icon slot (INVISIBLE); any other value collapses it (GONE).
     */
    private int mode;

    private Context context;

    public AdItemAdapter(Context context) {
        this.context = context;

    }

    /**
     * Holds the child views of one row so recycled rows can be rebound without rebuilding or
     * searching the hierarchy.
     */
    public static class ItemHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView divider;
        public ImageView arrow;
        public View root;
        public ImageView icon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id does not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView);
    }

    /**
     * The mode is stored even when the list is null or empty, but then the old items stay and no
     * refresh is triggered, so the new mode only applies when rows are next drawn.
     */
    public void setItems(ArrayList<AdItem> items, int mode) {
        this.mode = mode;
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    /**
     * Every row state that any branch changes is reset further down, because a recycled view keeps
     * what the previous item or the footer left on it.
     */
    private View createItemView(int position, View convertView) {
        View view = convertView;
        final ItemHolder holder;

        if (view == null) {
            // Each new row is 67.6dp tall: a 20dp icon at the left, a 7.67x13.27dp arrow at the
            // right, and the text column placed right of the icon.
            view = new RelativeLayout(context);
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 67.6f)));
            ImageView arrow = new ImageView(context);
            arrow.setId(IdGenerator.generateViewId());
            arrow.setImageDrawable(BitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 161)));

            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(context, 7.67f), DensityUtil.dp2px(context, 13.27f));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParams.leftMargin = DensityUtil.dp2px(context, 20.53f);
            arrowParams.rightMargin = DensityUtil.dp2px(context, 20.53f);
            ((RelativeLayout) view).addView(arrow, arrowParams);

            ImageView icon = new ImageView(context);
            icon.setId(IdGenerator.generateViewId());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(context, 20f), DensityUtil.dp2px(context, 20f));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.leftMargin = DensityUtil.dp2px(context, 19f);
            // Starts hidden but still laid out; the bind step below sets the real state.
            icon.setVisibility(View.INVISIBLE);
            ((RelativeLayout) view).addView(icon, iconParams);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView title = new TextView(context);
            title.setId(IdGenerator.generateViewId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setEllipsize(TruncateAt.END);
            title.setSingleLine();

            linearLayout.addView(title);

            TextView subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TruncateAt.END);
            linearLayout.addView(subtitle);

            // Copies the MATCH_PARENT size from the LinearLayout params into RelativeLayout
            // params, because the row is a RelativeLayout.
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    linearLayout.getLayoutParams());

            linearParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            linearParams.leftMargin = DensityUtil.dip2px(context, 17);
            // The 46dp right margin keeps the text clear of the arrow, which takes 7.67dp plus
            // 20.53dp margins on both sides.
            linearParams.rightMargin = DensityUtil.dip2px(context, 46);
            ((RelativeLayout) view).addView(linearLayout, linearParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 32)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 0.5f));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout) view).addView(divider, dividerParams);

            holder = new ItemHolder();
            holder.title = title;
            holder.subtitle = subtitle;
            holder.divider = divider;
            holder.arrow = arrow;
            holder.root = view;
            holder.icon = icon;
            view.setTag(holder);

        } else {
            holder = (ItemHolder) view.getTag();
        }

        // Throws if position is outside the current list, the same as getItem.
        AdItem item = getItem(position);

        // Resets the icon to its empty state for the mode; a successful download below is what
        // makes it visible.
        if (mode == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.title.setText(item.getTitle());
        // Restores black because the footer branch recolours the title on whichever view it uses.
        holder.title.setTextColor(Color.BLACK);

        if (!TextUtils.isEmpty(item.getDescription())) {
            holder.subtitle.setText(item.getDescription());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        final String iconUrl = item.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The URL in the tag marks which download this view still wants. If the row is
            // recycled for another item before the image arrives, the tag changes and the stale
            // callback does nothing.
            holder.icon.setTag(iconUrl);
            // 下载icon图片
            holder.icon.setVisibility(View.INVISIBLE);

            final ItemHolder finalHolder = holder;
            ImageLoader.getInstance().load(iconUrl, new DownloadCallback() {
                @Override
                public void onSuccess(String source, Bitmap bitmap) {
                    // A non-String tag means the row was rebound to an item without an icon (tag
                    // set to null), so the result is dropped.
                    Object tag = finalHolder.icon.getTag();
                    if (!(tag instanceof String)) {
                        return;
                    }

                    if (TextUtils.equals((String) tag, iconUrl)) {
                        finalHolder.icon.setVisibility(View.VISIBLE);
                        finalHolder.icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(VivoAdError error) {
                    Object tag = finalHolder.icon.getTag();
                    if (!(tag instanceof String)) {
                        return;
                    }

                    if (TextUtils.equals((String) tag, iconUrl)) {
                        // A failed load falls back to the same visibility used for items without
                        // icons.
                        if (mode == 0) {
                            finalHolder.icon.setVisibility(View.INVISIBLE);
                        } else {
                            finalHolder.icon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any download still pending for the previous item on this view
            // return without effect.
            holder.icon.setTag(null);
        }

        // The arrow shows only when the item has at least one sub-item. INVISIBLE rather than GONE
        // keeps the text width the same on every row.
        if (item.getSubItems() != null && item.getSubItems().size() > 0) {// 显示详情箭头

            holder.arrow.setVisibility(View.VISIBLE);
        } else {// 不显示详情箭头

            holder.arrow.setVisibility(View.INVISIBLE);
        }

        if (position == getCount() - 1) {// 最后一项，无分割线
            holder.divider.setVisibility(View.INVISIBLE);
        } else {// 有分割线

            holder.divider.setVisibility(View.VISIBLE);
        }

        // Every row is reset to non-clickable here; only the footer branch below turns clicking
        // back on.
        holder.root.setClickable(false);

        // Needs both the last position and the flag. For example, with 5 items and
        // showSpecialFooter true, only position 4 gets the footer text, colour and click handling,
        // and its subtitle, arrow and divider are hidden.
        if (position == getCount() - 1 && showSpecialFooter) {// 最后一项

            holder.root.setClickable(true);
            holder.icon.setColorFilter(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 168)));
            holder.title.setText(HexDecryptUtils.decrypt(new byte[]{}, 147));
            holder.title.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 121)));

            holder.subtitle.setVisibility(View.GONE);

            holder.arrow.setVisibility(View.INVISIBLE);

            holder.divider.setVisibility(View.INVISIBLE);

        } else {
            // Resets the tint the footer branch may have applied to this recycled icon.
            holder.icon.setColorFilter(Color.BLACK);
        }

        return view;
    }

    public void setShowSpecialFooter(boolean showSpecialFooter) {
        this.showSpecialFooter = showSpecialFooter;
    }

    /**
     * Static accessor for the mode last passed to setItems.
     */
    public static int getMode(AdItemAdapter adapter) {
        return adapter.mode;
    }
}
