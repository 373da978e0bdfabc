/*
 * Ad dimensions; AdLoader initialises its adapter only when given a non-null instance.
 */
package app.ads.view;

public class AdSize{

    /**
     * 创建一个自定义宽高的AdSize
     */
    public AdSize(int width, int height) {
    }
}
