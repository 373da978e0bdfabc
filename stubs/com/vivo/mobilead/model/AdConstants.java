// Stand-in for the vendor ad service's constants. The service's addresses are hidden in the SDK: the one
// setting -Dmobilead.server (for example http://127.0.0.1:8080) points them at a server on this machine;
// unset, they are empty and requests fail.
package com.vivo.mobilead.model;

public class AdConstants {
    public static final String AD_LIST_URL = System.getProperty("mobilead.server", "") + "/ad/list";
    public static final String AD_REQUEST_URL = System.getProperty("mobilead.server", "") + "/ad/request";

    public enum AdEventTypes {
        EXPOSURE, CLICK
    }

    public static class AdSourceType {
        public static final int CLICK = 1;
        public static final int CUSTOM_VIEW = 2;
        public static final int WEB = 3;
        public static final int CARD = 4;
        public static final int VIEW_CLICK = 5;
        public static final int AD_INTERACT = 6;
    }

    public static class ReportEvent {
        public static final int SHOW = 1;
        public static final int CLICK = 2;
    }

    public static class EventType {
        public static final int CLICK = 2;
    }

    public static class ClickSource {
        public static final int DEFAULT = 0;
    }

    public static class AdAction {
        public static class AdActionType {
            public static final int INTRODUCE = 1;
            public static final int PRIVACY = 2;
            public static final int PERMISSION = 3;
        }
    }
}
