/*
 * Pairs an error code with a readable message, and maps the loader's three known codes to fixed
 * texts.
 */
package app.ads.sdk.core.util;

/**
 * 加载器回报的错误：错误码与说明
 */
public class AdError2 {

    public static final int NO_AD_SIZE = 2001;
    public static final int NO_APP_ID = 2002;
    public static final int NO_ADAPTER = 2003;

    private final int errorCode;
    private final String errorMsg;

    public AdError2(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Any other code gets a generic message: fromCode(5) builds the message "ad error 5" with code
     * 5.
     */
    public static AdError2 fromCode(int code) {
        String msg;
        switch (code) {
            case NO_AD_SIZE:
                msg = "no ad size";
                break;
            case NO_APP_ID:
                msg = "no app id";
                break;
            case NO_ADAPTER:
                msg = "no ad adapter";
                break;
            default:
                msg = "ad error " + code;
        }
        return new AdError2(code, msg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
