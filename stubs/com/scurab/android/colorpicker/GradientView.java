// Stand-in for the GradientView of the scurab colour-picker library (not served by any registry here).
// A hue strip, or, once another GradientView hands it a colour through setBrightnessGradientView,
// a brightness strip of that colour; a touch picks the colour under the finger and tells the listener.
package com.scurab.android.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GradientView extends View {

    public interface b_2 {
        void a(GradientView view, int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GradientView brightnessView;
    private b_2 listener;
    private int[] colors = hueColors();
    private int color = Color.RED;

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessGradientView(GradientView view) {
        brightnessView = view;
        view.setBaseColor(color);
    }

    public void setOnColorChangedListener(b_2 listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
        if (brightnessView != null) {
            brightnessView.setBaseColor(color);
        }
        invalidate();
    }

    void setBaseColor(int color) {
        colors = new int[]{Color.BLACK, color, Color.WHITE};
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        float position = Math.max(0f, Math.min(1f, event.getX() / getWidth())) * (colors.length - 1);
        int index = Math.min((int) position, colors.length - 2);
        color = blend(colors[index], colors[index + 1], position - index);
        if (brightnessView != null) {
            brightnessView.setBaseColor(color);
        }
        if (listener != null) {
            listener.a(this, color);
        }
        return true;
    }

    private static int blend(int from, int to, float fraction) {
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    private static int[] hueColors() {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        return hues;
    }
}
