package app.wallpaper.decode;

import android.graphics.Rect;

/**
 * A single shared instance is used, and every call returns a new object.
 */
public final class AnimatedBackendFactory implements e.c.f0.a.c.b_2 {
    public static final AnimatedBackendFactory instance = new AnimatedBackendFactory();

    @Override
    public final e.c.f0.a.a.a_2 a(e.c.f0.a.a.d_2 encodedImage, Rect bounds) {
        return new e.c.f0.a.c.a_2(new e.c.f0.a.d.a_2(), encodedImage, bounds, false);
    }
}
