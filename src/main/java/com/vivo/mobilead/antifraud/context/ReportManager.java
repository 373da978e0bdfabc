package com.vivo.mobilead.antifraud.context;

import com.vivo.mobilead.antifraud.codec.Logger;

/** Logs the requests that failed for good, with the address they went to. */
public final class ReportManager {

    public static final class Reporter {
        private static final Reporter INSTANCE = new Reporter();

        public static Reporter getInstance() {
            return INSTANCE;
        }

        public void report(String body, String path) {
            Logger.warn(Logger.logTag, "request failed: %s (%s bytes)", path, body == null ? 0 : body.length());
        }
    }
}
