// Stand-in for the vendor ad service's rating row: the score and the download count as plain text.
package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingView extends LinearLayout {
    private final TextView ratingText;
    private final TextView downloadText;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        ratingText = new TextView(context);
        downloadText = new TextView(context);
        addView(ratingText);
        addView(downloadText);
    }

    public void setRating(float rating) {
        ratingText.setText(String.format(java.util.Locale.ROOT, "%.1f", rating));
    }

    public void setDownloadStr(String text) {
        downloadText.setText(text);
    }
}
