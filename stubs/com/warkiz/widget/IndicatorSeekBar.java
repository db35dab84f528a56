// Stand-in for IndicatorSeekBar's com.warkiz.widget.IndicatorSeekBar
// (com.github.warkiz.widget:indicatorseekbar 2.x, which no registry here serves): a SeekBar that
// draws a row of tick texts under its track. Only the members the app calls, and the layout
// attributes isb_max, isb_progress and isb_ticks_count.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.text.TextPaint;

/**
 * Extends SeekBar here, so the platform draws the track and thumb; the library's IndicatorSeekBar
 * extends View and draws its own track, thumb and indicator.
 */
public class IndicatorSeekBar extends SeekBar {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private int ticksCount;

    private String[] tickTexts;

    private TextPaint textPaint;

    private OnSeekChangeListener seekChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
        textPaint.setColor(0xff333333);
        if (attrs != null) {
            // Only attributes written on the layout element itself are read here, straight from
            // the AttributeSet. Values that come from a style or theme are ignored, unlike the
            // library, which reads its attributes through a TypedArray.
            setMax(attrs.getAttributeIntValue(NAMESPACE, "isb_max", getMax()));
            setProgress(attrs.getAttributeIntValue(NAMESPACE, "isb_progress", getProgress()));
            setTickCount(attrs.getAttributeIntValue(NAMESPACE, "isb_ticks_count", 0));
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekChangeListener != null) {
                    SeekParams seekParams = new SeekParams(IndicatorSeekBar.this);
                    seekParams.progress = progress;
                    // progressFloat is only the integer progress, so it never carries a fractional
                    // part.
                    seekParams.progressFloat = progress;
                    seekParams.fromUser = fromUser;
                    seekParams.thumbPosition = ticksCount > 1 ? Math.round((float) progress * (ticksCount - 1) / getMax()) : 0;
                    seekChangeListener.onSeeking(seekParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }

    /** Number of ticks spread evenly along the track, each with one tick text. */
    public void setTickCount(int tickCount) {
        ticksCount = Math.max(tickCount, 0);
        invalidate();
    }

    /** Texts shown under the ticks, left to right (right to left in RTL layouts). */
    public void customTickTexts(String[] tickTextsArr) {
        boolean hadTexts = tickTexts != null;
        tickTexts = tickTextsArr;
        if (!hadTexts && tickTextsArr != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + textHeight);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tickTexts == null || ticksCount <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float baseline = getHeight() - textPaint.getFontMetrics().descent;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < ticksCount; i++) {
            String text = i < tickTexts.length ? String.valueOf(tickTexts[i]) : "";
            int position = rtl ? ticksCount - 1 - i : i;
            float x = ticksCount == 1 ? left + width / 2 : left + width * position / (ticksCount - 1);
            // Kept inside the view, so the first and last texts are not cut off.
            float half = textPaint.measureText(text) / 2;
            x = Math.max(half, Math.min(x, getWidth() - half));
            canvas.drawText(text, x, baseline, textPaint);
        }
    }
}
