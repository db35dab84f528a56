/*
 * Smooths skin through one AmniXSkinSmooth instance kept in its static field b and created on
 * first use. It calls e, c, d, b and f in that order. A class-wide lock covers both the creation
 * and the call sequence, so calls from this filter cannot interleave on the shared instance.
 */
package app.filters.effects;

import android.graphics.Bitmap;

import com.amnix.skinsmoothness.AmniXSkinSmooth;

import util.log.Logger;

public class SkinSmoothFilter implements BitmapFilter {

    public float strength;

    @Override
    public Bitmap apply(Bitmap bitmap) {
        synchronized (SkinSmoothFilter.class) {
            Logger.d("Apply skin smoothing filter");
            final float sampleStrength = 20.f;
            final float blurRadiusMax = 20.f;
            float maxStrength = sampleStrength;
            // The divisor falls from 21 at strength 0 to 1 at strength 1, so a 1000-pixel short
            // side gives a radius of about 48 and 1000 respectively.
            float blurRadius = (float) Math.min(bitmap.getHeight(), bitmap.getWidth()) / (maxStrength + 1.0f - blurRadiusMax * strength);

            Bitmap result;
            {
                AmniXSkinSmooth skinSmooth = AmniXSkinSmooth.b;
                if (skinSmooth == null) {
                    skinSmooth = new AmniXSkinSmooth();
                    AmniXSkinSmooth.b = skinSmooth;
                }

                skinSmooth.e(bitmap, false);
                skinSmooth.c();
                skinSmooth.d(blurRadius);

                result = skinSmooth.b();
                skinSmooth.f();
            }

            return result;
        }
    }
}
