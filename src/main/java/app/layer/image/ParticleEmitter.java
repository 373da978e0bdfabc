/*
 * Moves particles along randomly built cubic Bezier curves while shrinking them, and supplies the
 * Paint used to draw them. updateParticles gives each particle a lifetime (offsetLeft) and a curve
 * starting at (strokeWidth, density) the first time it sees it. Each call then advances its
 * progress scaleX by the configured speed, places it on the curve, reduces scaleY and offsetTop by
 * the decay, and writes a square of side scaleY into bounds. Particles whose size or offsetTop
 * reaches zero are removed from the caller's list. One Random instance serves every draw.
 */
package app.layer.image;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleEmitter {

    public Paint paint;

    public Random random = new Random();

    public ParticleEmitter() {
        initPaint();
    }

    // 随机生成一个位于圆上的点
    public final Point randomPointNear(int centerX, int centerY, int radius) {
        // Random.nextInt needs a positive bound, so a radius of zero or less becomes 1.
        if (radius <= 0) {
            radius = 1;
        }
        int offsetX = random.nextInt(radius);
        // offsetY comes from Pythagoras: radius 5 and offsetX 3 give offsetY 4. Because the root
        // is truncated, the point can land just inside the circle. The two signs are picked
        // independently, so any quadrant can result.
        int offsetY = (int) Math.sqrt(radius * radius - offsetX * offsetX);

        int newX = centerX + randomSign(offsetX);
        int newY = centerY + randomSign(offsetY);

        return new Point(newX, newY);
    }

    // 随机生成正负值
    public final int randomSign(int value) {
        return random.nextBoolean() ? value : -value;
    }

    // 根据三次贝塞尔公式计算位于曲线上的点
    public final Point cubicBezierPoint(float t, Point p0, Point p1, Point p2, Point p3) {
        float mt = 1.0f - t;
        float mt2 = mt * mt;
        float t2 = t * t;
        float mt3 = mt2 * mt;
        float t3 = t2 * t;

        // The terms are Bernstein weights; at t 0.5 they are 0.125, 0.375, 0.375 and 0.125. Each
        // compound assignment truncates to int.
        Point point = new Point((int) (p0.x * mt3), (int) (p0.y * mt3));
        point.x += 3 * mt2 * t * p1.x;
        point.y += 3 * mt2 * t * p1.y;
        point.x += 3 * mt * t2 * p2.x;
        point.y += 3 * mt * t2 * p2.y;
        point.x += t3 * p3.x;
        point.y += t3 * p3.y;

        return point;
    }

    public void updateParticles(List<LayoutMetrics> particleList, EmitterConfig config) {
        if (config == null) {
            return;
        }

        Iterator<LayoutMetrics> iterator = particleList.iterator();

        while (iterator.hasNext()) {
            LayoutMetrics particle = iterator.next();

            if (particle.offsetLeft == 0) {
                // A zero offsetLeft marks a lifetime that has not been set yet. The +1 keeps it at
                // least 1, so the division at the Bezier step is never by zero.
                particle.offsetLeft = randomScaled(config.size / 4, random.nextInt(15)) + 1;
            }

            if (particle.scaleX == 0) {
                // A zero scaleX means the curve has not been built yet, either for a new particle
                // or after a reset.
                int maxRadius = (int) (config.size / config.radiusDivisor.getValue());

                // 起始点
                particle.bottomRight = new Point((int) particle.strokeWidth, (int) particle.density);
                // 终点与两个控制点
                particle.topRight = randomPointNear(particle.bottomRight.x, particle.bottomRight.y, (int) particle.offsetLeft);
                particle.topLeft = randomPointNear(particle.bottomRight.x, particle.bottomRight.y, random.nextInt(maxRadius));
                particle.bottomLeft = randomPointNear(particle.topRight.x, particle.topRight.y, random.nextInt(maxRadius));
            }

            particle.scaleX = particle.scaleX + config.speed.getValue();
            // t = scaleX / offsetLeft; the curve runs from bottomRight through the topLeft and
            // bottomLeft control points to topRight.
            Point position = cubicBezierPoint(particle.scaleX / particle.offsetLeft, particle.bottomRight, particle.topLeft, particle.bottomLeft, particle.topRight);

            // For example, with a lifetime of 10 and a speed of 2, the particle decays for five
            // calls.
            if (particle.scaleX <= particle.offsetLeft) {
                float shrink = config.decay.getValue();
                particle.scaleY -= shrink;
                particle.offsetTop -= shrink;
            } else if (particle.scaleX >= particle.offsetLeft) {
                // Zeroing scaleY and offsetTop here makes the check below remove the particle in
                // this same call.
                particle.scaleX = 0;
                particle.offsetLeft = 0;
                particle.scaleY = 0;
                particle.offsetTop = 0;
            }

            particle.bounds.left = position.x;
            particle.bounds.top = position.y;
            particle.bounds.right = particle.bounds.left + (int) particle.scaleY;
            particle.bounds.bottom = particle.bounds.top + (int) particle.scaleY;

            if (particle.scaleY <= 0 || particle.offsetTop <= 0) {
                iterator.remove();
            }
        }
    }

    public Paint getPaint(){
        return paint;
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID);
        paint.setMaskFilter(blurMaskFilter);
    }

    // 随机生成一定范围内的整数
    public final int randomScaled(int range, int scale) {
        // A nonzero scale, which is 14 of the 15 values the caller can pass, narrows the bound to
        // range / 4.
        return scale != 0 ? random.nextInt(range / 4) : random.nextInt(range);
    }
}
