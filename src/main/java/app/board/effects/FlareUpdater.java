/*
 * Animates a flare texture sweeping across the board image. updateFlare acts only while the
 * highlight data is flagged visible, caches a copy of the preview mask with excluded colours made
 * transparent, and at a cycle start picks an angle, unit-square corners, a random duration and a
 * random delay. It then advances a frame counter, turns it into progress after the delay, and
 * places the texture between two endpoints that transformEndpoint and rotateAround map to canvas
 * pixels. All cycle state lives in the TileRenderData, where tileWidth 0 marks a new cycle.
 */
package app.board.effects;

import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.hypot;
import static java.lang.Math.sin;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;
import static org.apache.commons.lang3.RandomUtils.nextInt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import app.scene.fill.SceneRenderState;
import app.scene.fill.TileRenderData;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.FlareEffect;

public class FlareUpdater {

    public final FlareEffect flareEffect;
    public final Board board;

    /* ------------------------------------------------------------------
       Constructor
    ------------------------------------------------------------------ */
    public FlareUpdater(FlareEffect flareEffect, Board board) {
        this.flareEffect = flareEffect;
        this.board       = board;
    }

    /* ------------------------------------------------------------------
       Public API
    ------------------------------------------------------------------ */

    /**
     * Advance the flare animation for the given {@code SceneRenderState}.
     */
    public void updateFlare(SceneRenderState state) {
        /* --------------------------------------------------------------------
         * Local aliases – keeps the method body concise
         * -------------------------------------------------------------------- */
        TileRenderData flare = state.highlightData;

        /* --------------------------------------------------------------------
         * 1  Guard clauses: early-exit conditions
         * -------------------------------------------------------------------- */
        if (flare == null || !flare.isVisible) {        // nothing to animate
            return;
        }
        // The flag is consumed, so a further call returns at the guard above until the flag is set
        // true again.
        flare.isVisible = false;

        // With tileWidth 0 no cycle is running; the enabled state blocks only a new start, and a
        // cycle already under way keeps advancing.
        if (flare.tileWidth == 0 && state.isEnabled) {  // do not start a new cycle while enabled
            return;
        }

        /* --------------------------------------------------------------------
         * 2  Build the cached mask bitmap once, with excluded colours cleared
         * -------------------------------------------------------------------- */
        if (flare.cachedBitmap == null) {
            Bitmap src = board.getPreviewUserMask();
            if (src != null) {
                // Copied as mutable because Bitmap.setPixel throws on an immutable bitmap; with no
                // preview mask the cache stays null and the copy is retried next call.
                Bitmap dst = src.copy(src.getConfig(), true);  // mutable copy

                // Collect excluded colour values once
                List<Integer> excluded = new ArrayList<>();
                for (int idx : flareEffect.getExcludedColorIndexes()) {
                    int col = board.getColorByIndex(idx);
                    if (col != -1) {
                        excluded.add(col);
                    }
                }

                if (!excluded.isEmpty()) {
                    for (int x = 0; x < dst.getWidth(); x++) {
                        for (int y = 0; y < dst.getHeight(); y++) {
                            // Pixels are matched by exact ARGB value against the mapped palette
                            // colours.
                            if (excluded.contains(dst.getPixel(x, y))) {
                                dst.setPixel(x, y, Color.TRANSPARENT);
                            }
                        }
                    }
                }
                flare.cachedBitmap = dst;
            }
        }

        /* --------------------------------------------------------------------
         * 3  Initialisation at the start of each cycle
         * -------------------------------------------------------------------- */
        if (flare.tileWidth == 0) {
            // 3.1 Endpoints & rotation angle
            flare.topLeft = new PointF(
                    flareEffect.getDirection().getStart().getX(),
                    flareEffect.getDirection().getStart().getY());

            flare.bottomRight = new PointF(
                    flareEffect.getDirection().getStop().getX(),
                    flareEffect.getDirection().getStop().getY());

            // Degrees from the vertical, negated; e.g. start (0,0) and stop (1,1) give atan(1) =
            // 45, stored as -45. Equal y with different x makes the float division infinite, so
            // atan yields 90 degrees with a sign.
            flare.scaleY = (float) toDegrees(
                    atan((flare.bottomRight.x - flare.topLeft.x) /
                            (flare.bottomRight.y - flare.topLeft.y))) * -1;

            // 3.2 Canonicalise corners into a unit-sized canvas
            if (Float.compare(flare.topLeft.x, flare.bottomRight.x) <= 0 &&
                    Float.compare(flare.topLeft.y, flare.bottomRight.y) <= 0) {
                flare.topLeft.x      = 0f;  flare.topLeft.y      = 0f;
                flare.bottomRight.x  = 1f;  flare.bottomRight.y  = 1f;
            } else if (Float.compare(flare.topLeft.x, flare.bottomRight.x) == 1 &&
                    Float.compare(flare.topLeft.y, flare.bottomRight.y) <= 0) {
                flare.topLeft.x      = 1f;  flare.topLeft.y      = 0f;
                flare.bottomRight.x  = 0f;  flare.bottomRight.y  = 1f;
            } else if (Float.compare(flare.topLeft.x, flare.bottomRight.x) <= 0 &&
                    Float.compare(flare.topLeft.y, flare.bottomRight.y) >= 0) {
                flare.topLeft.x      = 0f;  flare.topLeft.y      = 1f;
                flare.bottomRight.x  = 1f;  flare.bottomRight.y  = 0f;
            } else {
                flare.topLeft.x      = 1f;  flare.topLeft.y      = 1f;
                flare.bottomRight.x  = 0f;  flare.bottomRight.y  = 0f;
            }

            // 3.3 Book-keeping and timing
            flare.bitmap     = flareEffect.getTextureBitmap();
            // commons-lang3 nextInt includes the minimum, excludes the maximum and throws when the
            // maximum is below the minimum.
            flare.tileHeight = nextInt(
                    flareEffect.getDuration().getMinimum(),
                    flareEffect.getDuration().getMaximum());

            flare.colorIndex = nextInt(                   // start delay
                    flareEffect.getDelay().getMinimum(),
                    flareEffect.getDelay().getMaximum());
        }

        /* --------------------------------------------------------------------
         * 4  Compute progression (0 … 1)
         * -------------------------------------------------------------------- */
        int   progressCounter = ++flare.tileWidth * flare.id;
        int   totalFrames     = flare.tileHeight;
        int   delayFrames     = flare.colorIndex;

        if (progressCounter < delayFrames) {   // still waiting out the start delay
            return;
        }

        float progress = ((float) progressCounter - delayFrames) / totalFrames;
        // Resetting tileWidth makes the next call start a new cycle with a fresh duration and
        // delay; the cached mask is kept.
        if (progress > 1f) {                  // animation completed – reset & exit
            flare.alpha      = 0;
            flare.tileWidth  = 0;
            return;
        }


        /* --------------------------------------------------------------------
         * 5  Placement maths
         * -------------------------------------------------------------------- */
        float angleRad = (float) toRadians(flare.scaleY);

        // Doubled diagonal of a square with the board's width as side
        double diag = hypot(state.waveState.width, state.waveState.height);
        // hypot gives the diagonal of the board rectangle as drawn; offsetX holds twice it, and
        // half of offsetX, the diagonal itself, shifts each endpoint left.
        flare.offsetX = (float) (2 * diag);

        // Transform unit-coordinates → canvas pixels
        PointF vecStart  = transformEndpoint(flare.topLeft, state,
                (float) (flare.offsetX / 2),
                (int) flareEffect.getTextureBitmap().getHeight());

        PointF vecEnd    = transformEndpoint(flare.bottomRight, state,
                (float) (flare.offsetX / 2),
                (int) flareEffect.getTextureBitmap().getHeight());

        // Rotate about each corner
        rotateAround(vecStart, toScreen(flare.topLeft, state), angleRad);
        rotateAround(vecEnd,   toScreen(flare.bottomRight, state), angleRad);

        // Linear interpolation between start & end positions
        flare.scaleX  = (vecEnd.x - vecStart.x) * progress + vecStart.x;
        flare.offsetY = (vecEnd.y - vecStart.y) * progress + vecStart.y;

        // Alpha is 255 only after a placement; completion sets it back to 0 and the delay path
        // leaves it unchanged.
        flare.alpha    = 255;
    }

    /* ------------------------------------------------------------------
       Helper methods
    ------------------------------------------------------------------ */

    /**
     * Converts a unit-space coordinate into canvas pixels.
     */
    public final PointF transformEndpoint(PointF vec,
                                     SceneRenderState state,
                                     float offset,
                                     int textureHeight) {
        // Returns a new point, leaving the unit corner untouched, shifted left by offset and, for
        // a top-edge corner (unit y 0), up by the texture height. Example: unit (1,0) on a
        // 400-wide board at x 10, offset 50, texture height 64 gives x 360 and y waveState.y - 64.
        PointF scaled = new PointF();
        scaled.x = vec.x * state.waveState.width + state.waveState.x;
        scaled.y = vec.y * state.waveState.height + state.waveState.y;

        float destX = scaled.x - offset;
        float destY = scaled.y - (vec.y == 0 ? textureHeight : 0);

        scaled.x = destX;
        scaled.y = destY;
        return scaled;
    }

    public final PointF toScreen(PointF vec, SceneRenderState state) {
        PointF scaled = new PointF();
        scaled.x = vec.x * state.waveState.width + state.waveState.x;
        scaled.y = vec.y * state.waveState.height + state.waveState.y;
        return scaled;
    }

    /** Rotates {@code vec} about {@code pivot} by {@code angleRad}. */
    public final void rotateAround(PointF vec, PointF pivot, float angleRad) {
        // Both results are computed before either is written, so x is not overwritten early; e.g.
        // (1,0) about (0,0) by 90 degrees gives about (0,1).
        float tmpX = (float) (pivot.x +
                (vec.x - pivot.x) * cos(angleRad) -
                (vec.y - pivot.y) * sin(angleRad));

        float tmpY = (float) (pivot.y +
                (vec.x - pivot.x) * sin(angleRad) +
                (vec.y - pivot.y) * cos(angleRad));

        vec.x = tmpX;
        vec.y = tmpY;
    }

}
