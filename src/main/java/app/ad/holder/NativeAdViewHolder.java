/*
 * Captures the views of a native ad layout. Builder gathers a root view and int ids for title,
 * description, icon, call-to-action, media and logo through chained setters, and build() passes
 * the Builder to the holder constructor. The constructor reads every id through the Builder's
 * static getters but keeps only the root view, which getView() then returns.
 */
package app.ad.holder;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeAdViewHolder {

    /**
     * Set once, from the Builder's view, in the constructor; it is null if the Builder was given a
     * null view.
     */
    public View adView;

    public static final class Builder {
        /**
         * Always 0, since it is final and has no setter.
         */
        public final int placeholderId = 0;
        public int descId;
        public int mediaId;
        public int titleId;
        public int iconId;
        public int ctaId;
        public int logoId;
        /**
         * No setter exists, so it stays at the int default of 0.
         */
        public int privacyId;
        public View view;

        public Builder(View view) {
            Collections.emptyMap();
            this.view = view;
        }

        /**
         * Static accessors that take the Builder as an argument; the holder constructor calls each
         * of them once.
         */
        public static int getPlaceholderId(Builder builder) {
            return builder.placeholderId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getDescId(Builder builder) {
            return builder.descId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getCtaId(Builder builder) {
            return builder.ctaId;
        }

        public static int getLogoId(Builder builder) {
            return builder.logoId;
        }

        public static int getPrivacyId(Builder builder) {
            return builder.privacyId;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        /**
         * Each setter returns this, so ids can be chained before build(); any id never set stays
         * 0.
         */
        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        @NonNull
        public final Builder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        @NonNull
        public final NativeAdViewHolder build() {
            // A new holder is made on each call, and a later setter change does not alter holders
            // already built, since they keep only the view.
            return new NativeAdViewHolder(this);
        }

        @NonNull
        public final Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        @NonNull
        public final Builder setLogoId(int logoId) {
            this.logoId = logoId;
            return this;
        }
    }

    /**
     * 获取广告view
     *
     * @return View
     */
    public View getView() {
        return adView;
    }

    public NativeAdViewHolder(@NonNull Builder builder) {
        Builder.getPlaceholderId(builder);
        Builder.getMediaId(builder);
        Builder.getTitleId(builder);
        Builder.getDescId(builder);
        Builder.getIconId(builder);
        Builder.getCtaId(builder);
        Builder.getLogoId(builder);
        Builder.getPrivacyId(builder);
        adView = Builder.getView(builder);
    }
}
