// Stand-in for the vendor ad service's ad-source codes: the code an ad network's ads are reported under.
// The value is the stand-in's own (the SDK's own ads use 1, BaseParser.AdCodeConstants.adCode).
package com.vivo.mobilead.constants;

public class SourceConstants {

    public static class AdCodeConstants {
        public static final Integer KS = 2;
    }
}
