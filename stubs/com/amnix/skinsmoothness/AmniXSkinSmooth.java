// Stand-in for the AmniX skin-smoothing library (not served by any registry here), under the member
// names the app calls: e(bitmap, recycle) stores the picture, c() prepares it, d(radius) smooths it with
// a box blur of that radius blended over the original, b() returns the result and f() frees it.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {

    public static AmniXSkinSmooth b;

    private int width;
    private int height;
    private int[] pixels;

    public void e(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public void c() {
    }

    public void d(float radius) {
        int r = Math.max(1, Math.round(radius));
        int[] blurred = blur(blur(pixels, width, height, r, 1, width), height, width, r, width, 1);
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            int out = a << 24;
            for (int shift = 0; shift < 24; shift += 8) {
                int original = (pixels[i] >> shift) & 0xff;
                int smooth = (blurred[i] >> shift) & 0xff;
                out |= ((original + smooth) / 2) << shift;
            }
            pixels[i] = out;
        }
    }

    public Bitmap b() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public void f() {
        pixels = null;
    }

    // Averages each line of `count` lines of `length` pixels over a window of 2r+1 pixels.
    private static int[] blur(int[] src, int length, int count, int r, int step, int lineStep) {
        int[] dst = new int[src.length];
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - r);
                int to = Math.min(length - 1, i + r);
                int[] sum = new int[4];
                for (int j = from; j <= to; j++) {
                    int p = src[base + j * step];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (p >>> (c * 8)) & 0xff;
                    }
                }
                int n = to - from + 1;
                int out = 0;
                for (int c = 0; c < 4; c++) {
                    out |= (sum[c] / n) << (c * 8);
                }
                dst[base + i * step] = out;
            }
        }
        return dst;
    }
}
