// Stand-in for the vendor ad service's bidding result of an ad: the response an ad network loads the won ad from.
package com.vivo.ad.model;

public class BidInfo {
    private final String bidResponse;

    public BidInfo(String bidResponse) {
        this.bidResponse = bidResponse;
    }

    public String getBidResponse() {
        return bidResponse;
    }
}
