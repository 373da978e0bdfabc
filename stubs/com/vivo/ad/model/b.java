// Stand-in for the ad SDK's ad model as the app's ad reporter reads it (the vendor's obfuscated name
// com.vivo.ad.model.b): a plain bean with only the getters AdStatsReporter calls.
package com.vivo.ad.model;

public class b {

    // the part read through g(): one text value
    public static class a {
        private final String value;

        public a(String value) {
            this.value = value;
        }

        public String e() {
            return value;
        }
    }

    private final String adId;
    private final int adType;
    private final int price;
    private final boolean bidding;
    private final w details;
    private final a source;
    private final Object extra;

    public b(String adId, int adType, int price, boolean bidding, w details, a source, Object extra) {
        this.adId = adId;
        this.adType = adType;
        this.price = price;
        this.bidding = bidding;
        this.details = details;
        this.source = source;
        this.extra = extra;
    }

    public String L() {
        return adId;
    }

    public int n() {
        return adType;
    }

    public int l() {
        return price;
    }

    public boolean e0() {
        return bidding;
    }

    public w J() {
        return details;
    }

    public a g() {
        return source;
    }

    public Object f() {
        return extra;
    }
}
