/*
 * Status codes for download records, with range checks over them.
 */
package com.vivo.ic.dm;

/**
 * 下载记录的状态值
 */
public final class Downloads {

    public static final class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_FOR_NETWORK = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;

        public static boolean isStatusSuccess(int status) {
            // Covers 200 to 299; STATUS_SUCCESS is 200.
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // Covers 400 to 599, so STATUS_CANCELED (490) also counts as an error.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // Covers 193 to 196 inclusive: paused-by-app, waiting-for-network, and codes 194 and
            // 195 in between.
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_WAITING_FOR_NETWORK;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_PENDING || status == STATUS_RUNNING;
        }
    }
}
