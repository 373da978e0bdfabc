// Stand-in for the vendor ad service's star rating: a plain text row of five stars, filled up to the rating.
package com.vivo.ad.appcard;

import android.content.Context;
import android.widget.TextView;

public class StarRatingView extends TextView {
    private float rating;

    public StarRatingView(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        this.rating = rating;
        StringBuilder stars = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            stars.append(i <= Math.round(rating) ? '\u2605' : '\u2606');
        }
        setText(stars);
    }

    public float getRating() {
        return rating;
    }
}
