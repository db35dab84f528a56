package app.wallpaper.decode;

import android.graphics.Bitmap;

import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.animated.impl.AnimatedImageCompositor;
import com.microsoft.appcenter.crashes.Crashes;

import app.wallpaper.render.FrameAnimation;

import e.c.f0.b.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every WebP frame into a full-size ARGB_8888 bitmap. A frame whose rendering throws
 * IllegalStateException is reported and left out, so the result may hold fewer frames than the
 * image.
 */
public class WebPFrameDecoder implements FrameDecoder {
    public final e.c.f0.a.c.b_2 factory;

    public byte[] data;
    public final WebPImage image;
    public final List<FrameAnimation.Frame> frames = new ArrayList<>();

    public WebPFrameDecoder(byte[] data) {
        this.data = data;
        image = WebPImage.create(data);
        factory = AnimatedBackendFactory.instance;
    }

    @Override
    public List<FrameAnimation.Frame> decodeFrames() {
        // With null data nothing is decoded and the previous list comes back. The list belongs to
        // the decoder and is cleared on the next decode.
        if (data != null) {
            frames.clear();
            e.c.f0.a.c.a_2 d = (e.c.f0.a.c.a_2) factory.a(new e.c.f0.a.a.d_2(image), null);
            // Rendered bitmaps are kept here so the compositor can fetch earlier frames by number.
            final List<e.c.z.h.a_2<Bitmap>> bitmaps = new ArrayList<>(d.b());
            AnimatedImageCompositor animatedImageCompositor;
            // already rendered frames serve as the base for the following ones
            animatedImageCompositor = new AnimatedImageCompositor(d, new AnimatedImageCompositor.Callback() {
                @Override
                public void onIntermediateResult(int frameNumber, Bitmap bitmap) {
                }

                @Override
                public e.c.z.h.a_2<Bitmap> getCachedBitmap(int frameNumber) {
                    return e.c.z.h.a_2.u(bitmaps.get(frameNumber));
                }
            });

            for (int i = 0; i < d.b(); i++) {
                e.c.z.h.a_2<Bitmap> bitmap = e.c.z.h.a_2.C(
                        Bitmap.createBitmap(d.d(), d.c(), Bitmap.Config.ARGB_8888), e_2.b());
                try {
                    animatedImageCompositor.renderFrame(i, bitmap.y());
                } catch (IllegalStateException e) {
                    Crashes.C(e);
                    continue;
                }
                bitmaps.add(bitmap);
                // Each frame gets its own clone of the reference, together with that frame's
                // duration.
                frames.add(new FrameAnimation.Frame(bitmap.clone(), d.e[i]));
            }
        }
        return frames;
    }
}
