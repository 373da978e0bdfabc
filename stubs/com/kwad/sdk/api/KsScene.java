// Stand-in for the Kuaishou ad SDK's load request (no registry serves it): the position id and the bidding
// response it is loaded from.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    private final String bidResponse;

    private KsScene(Builder builder) {
        this.posId = builder.posId;
        this.bidResponse = builder.bidResponse;
    }

    public static class Builder {
        private final long posId;
        private String bidResponse;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponseV2(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
