/*
 * Produces the bitmap frames, with durations, that FrameAnimation loads.
 */
package app.wallpaper.decode;

import app.wallpaper.render.FrameAnimation;

import java.util.List;

public interface FrameDecoder {
    List<FrameAnimation.Frame> decodeFrames();
}
