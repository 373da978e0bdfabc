/*
 * Plain mutable holder that groups scale factors, offsets, density, stroke width, four corner
 * points, a bounds rectangle and a guide paint, with no behavior.
 */
package app.layer.image;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class LayoutMetrics
{
    public float scaleX, scaleY, offsetLeft, offsetTop, density, strokeWidth;
    public Point topLeft, bottomLeft, topRight, bottomRight;
    public Rect bounds = new Rect();
    public Paint guidePaint;
}
