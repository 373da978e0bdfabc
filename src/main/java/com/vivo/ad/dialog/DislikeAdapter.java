/*
 * Supplies the rows of a dislike-reason list, with every row view built in code. The list shows
 * one level at a time: setMainItems loads the top-level entries and setSubItems swaps in one
 * entry's children. The subListMode flag that these setters set decides each row's type and its
 * title padding. getView sends each position to one of three builders, chosen from
 * getItemViewType. Each builder creates its view and a ViewHolder on first use and later only
 * rebinds text on reused views. getView then hides the divider of the last row.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.IdGenerator;

import java.util.ArrayList;

public class DislikeAdapter extends BaseAdapter {

    /**
     * Used to create every row view and to convert dp values to pixels.
     */
    private Context context;

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not alter the rows
     * until the next setter call.
     */
    private ArrayList<AdItem> items = new ArrayList<AdItem>();

    /**
     * True while sub-items are shown. It forces view type 1 for every row and selects the tighter
     * title padding in createSimpleView.
     */
    private boolean subListMode = false;

    public DislikeAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored, so the current rows and mode stay unchanged.
     * notifyDataSetChanged makes the ListView ask again for the count and the view types.
     */
    public void setSubItems(ArrayList<AdItem> subItems) {
        if (subItems != null && subItems.size() > 0) {
            subListMode = true;
            items.clear();
            items.addAll(subItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Mirrors setSubItems but leaves sub-list mode. A null or empty list is ignored here too.
     */
    public void setMainItems(ArrayList<AdItem> mainItems) {
        if (mainItems != null && mainItems.size() > 0) {
            subListMode = false;
            items.clear();
            items.addAll(mainItems);
            notifyDataSetChanged();
        }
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
        // The position is used as the id, so an id refers to a different item after either setter
        // runs.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value that getItemViewType returns (0 to 3). The ListView then
        // hands a recycled convertView only to a row of the same type, so each builder gets back a
        // tag holder of its own layout.
        return 4;
    }

    // 1: sub-list entry, 3: entry with sub-items, 2: entry with subtitle, 0: plain entry
    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: sub-list mode wins, then children, then subtitle. For
        // example, an item with both sub-items and a subtitle gives 3 in the main list but 1 in
        // sub-list mode.
        AdItem item = getItem(position);
        if (subListMode) {
            return 1;
        }
        if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            return 3;
        }
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Types 0 and 1 both fall through to createSimpleView. They differ only in the title
        // padding applied while binding.
        if (getItemViewType(position) == 3) {
            view = createGroupView(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = createDetailView(position, convertView);
        } else {
            view = createSimpleView(position, convertView);
        }

        // Every builder stores a ViewHolder as the tag, so this cast holds for all types.
        // Visibility is set both ways because a recycled view may have been the last row before.
        // INVISIBLE keeps the divider's height, so the last row is as tall as the others.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Builds or rebinds a vertical title-plus-divider row for types 0 and 1. Its holder leaves
     * subtitleView null.
     */
    private View createSimpleView(int position, View convertView) {
        ViewHolder holder;

        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The same 20.33dp horizontal padding is used by all three row builders, so titles
            // line up across row kinds.
            layout.setPadding(DensityUtil.dip2px(context, 20.33f), 0, DensityUtil.dip2px(context, 20.33f), 0);

            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 127)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setSingleLine();
            title.setGravity(Gravity.LEFT);
            title.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 85)));
            // The divider is 0.5dp high, converted to pixels, and spans the padded width.
            layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.titleView = title;
            holder.dividerView = divider;
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for both new and reused views, so the text always matches the position.
        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());

        // The vertical padding is reapplied on each bind: 14.33dp above and below in the sub-list,
        // and 19.33dp above and 20.33dp below in the main list.
        if (subListMode) {
            holder.titleView.setPadding(0, DensityUtil.dip2px(context, 14.33f), 0, DensityUtil.dip2px(context, 14.33f));
        } else {
            holder.titleView.setPadding(0, DensityUtil.dip2px(context, 19.33f), 0, DensityUtil.dip2px(context, 20.33f));
        }

        return convertView;
    }

    /**
     * Builds the type 2 row, a title stacked over a smaller subtitle and then the divider. The
     * title's top padding plus the subtitle's padding (2.33dp above, 9.33dp below) frame the pair.
     */
    private View createDetailView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DensityUtil.dip2px(context, 20.33f), 0, DensityUtil.dip2px(context, 20.33f), 0);

            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 50)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtil.dip2px(context, 10.33f), 0, 0);
            layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView subTitle = new TextView(context);
            subTitle.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 75)));
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setPadding(0, DensityUtil.dip2px(context, 2.33f), 0, DensityUtil.dip2px(context, 9.33f));
            layout.addView(subTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 67)));
            layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.titleView = title;
            holder.subtitleView = subTitle;
            holder.dividerView = divider;
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
        return convertView;
    }

    /**
     * Builds the type 3 row for entries that have children. It is a RelativeLayout with an arrow
     * on the right, the title and subtitle to its left, and a divider beneath. The generated ids
     * are needed because the RelativeLayout rules point at sibling views by id.
     */
    private View createGroupView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(context);
            layout.setPadding(DensityUtil.dip2px(context, 20.33f), 0, DensityUtil.dip2px(context, 20.33f), 0);

            ImageView arrow = new ImageView(context);
            arrow.setId(IdGenerator.generateViewId());
            arrow.setImageDrawable(BitmapLoader.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 101)));
            RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 7.67f), DensityUtil.dip2px(context, 13.27f));
            arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's vertical margins plus its height (25.67 + 13.27 + 29.73 = 68.67dp) set
            // the row height, because the divider is placed below the arrow rather than below the
            // text.
            arrowLp.topMargin = DensityUtil.dip2px(context, 25.67f);
            arrowLp.bottomMargin = DensityUtil.dip2px(context, 29.73f);
            arrowLp.leftMargin = DensityUtil.dip2px(context, 20.53f);
            layout.addView(arrow, arrowLp);

            TextView title = new TextView(context);
            title.setId(IdGenerator.generateViewId());
            title.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 29)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtil.dip2px(context, 14f), 0, 0);
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Keeping the title left of the arrow makes long titles end in an ellipsis instead of
            // running under the arrow.
            titleLp.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            layout.addView(title, titleLp);

            TextView subTitle = new TextView(context);
            subTitle.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 36)));
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subTitle.setSingleLine();
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setPadding(0, DensityUtil.dip2px(context, 2.33f), 0, DensityUtil.dip2px(context, 14.67f));
            RelativeLayout.LayoutParams subTitleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subTitleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subTitleLP.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            subTitleLP.addRule(RelativeLayout.BELOW, title.getId());
            layout.addView(subTitle, subTitleLP);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 118)));
            RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f));
            // Anchoring to the arrow ties the divider's position to the arrow's margins rather
            // than to the text height.
            dividerLp.addRule(RelativeLayout.BELOW, arrow.getId());
            layout.addView(divider, dividerLp);

            holder = new ViewHolder();
            holder.titleView = title;
            holder.subtitleView = subTitle;
            holder.dividerView = divider;
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The subtitle is bound even when empty; the view then shows nothing but keeps its
        // padding.
        AdItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
        return convertView;
    }

    /**
     * Cached in each row's tag. subtitleView stays null for rows built by createSimpleView, and
     * getView only touches dividerView, which every builder fills.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView dividerView;
    }
}
