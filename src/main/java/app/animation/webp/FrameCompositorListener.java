package app.animation.webp;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;

import java.util.List;

/**
 * Hands the compositor frames already rendered into the decoder's list. index must be below the
 * list size.
 */
public class FrameCompositorListener implements AnimatedImageCompositor.a_2 {

    public final List frames;

    public FrameCompositorListener(WebPAnimatedDecoder decoder, List frames) {
        this.frames = frames;
    }

    @Override
    public void a(int index, Bitmap frame) {
    }

    @Override
    public e.c.z.h.a_2<Bitmap> b(int index) {
        return e.c.z.h.a_2.u((e.c.z.h.a_2<Bitmap>) frames.get(index));
    }
}
