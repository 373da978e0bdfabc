/*
 * Annotation type used as a holder for five integer channel codes, 1001 through 1005, each value
 * used once.
 */
package ui;

public @interface ChannelId {
    public static final int CHANNEL_HONOR = 1005;
    public static final int CHANNEL_HUAWEI = 1003;
    public static final int CHANNEL_OPPO = 1001;
    public static final int CHANNEL_VIVO = 1002;
    public static final int CHANNEL_XIAOMI = 1004;
}
