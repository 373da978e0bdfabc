// Stand-in for the ad SDK's ad details model (the vendor's obfuscated name com.vivo.ad.model.w): only the
// JSON text AdStatsReporter reads.
package com.vivo.ad.model;

public class w {

    private final String json;

    public w(String json) {
        this.json = json;
    }

    public String u() {
        return json;
    }
}
