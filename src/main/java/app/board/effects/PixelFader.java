/*
 * Fades and removes timed points: alpha follows 255 * 8t(1 - t) clamped to 0..255, where t is age
 * over 1000, e.g. t 0.1 gives 183; points past t 0.95 are collected and removed after the loop,
 * not during iteration.
 */
package app.board.effects;

import java.util.ArrayList;
import java.util.List;

import app.scene.fill.SceneRenderState;
import app.scene.fill.TimedPoint;

public class PixelFader {
    public void fadeOutPixels(SceneRenderState context) {
        if (context.timedPoints.points.isEmpty()) return;

        List<TimedPoint> expiredPoints = new ArrayList<>();

        for (TimedPoint timedPoint : context.timedPoints.points) {
            // Calculate progress over a lifetime of 1000
            float t = (context.timedPoints.lastTimestamp - timedPoint.timestamp) / 1000f;

            float pulse = 8f * t;

            // Map the pulse to alpha, clamped to 0..255
            timedPoint.alpha = (int) androidx.core.math.MathUtils.clamp(255 * (pulse - pulse * t), 0, 255);

            if (t > 0.95) {
                expiredPoints.add(timedPoint);
            }
        }

        // Remove expired pixels
        context.timedPoints.points.removeAll(expiredPoints);
    }

}
