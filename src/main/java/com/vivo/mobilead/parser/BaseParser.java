package com.vivo.mobilead.parser;

/**
 * The base of the ad SDK's response parsers, with the code that marks the SDK's own ads as their source.
 */
public abstract class BaseParser {

    public static class AdCodeConstants {
        public static final int adCode = 1;
    }
}
