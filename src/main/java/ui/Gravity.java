/*
 * Annotation type holding position constants on a -1, 0, 1 scale: LEFT and BOTTOM are -1, CENTER
 * is 0, RIGHT and TOP are 1, with defaults of -1 for x and 1 for y.
 */
package ui;

public @interface Gravity {
    public static final int BOTTOM = -1;
    public static final int CENTER = 0;
    public static final int DEFAULT_X = -1;
    public static final int DEFAULT_y = 1;
    public static final int LEFT = -1;
    public static final int RIGHT = 1;
    public static final int TOP = 1;
}
