/*
 * Wraps a palette item view, attaches the click listener that selects it, and paints its rounded
 * GradientDrawable background. A color stored in color is copied to fillColor by update(), and
 * applyStyle() then draws the stroke, fill and 5 dp corners.
 */
package app.palette.panel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.image.AppUtils;

import sandbox.art.sandbox.adapters.PaletteViewAdapter;
import sandbox.art.sandboyksksb.R;

/**
 * Wraps a palette item view that clears the adapter's selection when clicked.
 */
public class PaletteItemView {
    public final View itemView;

    /**
     * Set by the click listener after a successful click; while true, further clicks are ignored.
     */
    public boolean selected;
    public final float cornerRadius;
    public final Context context;
    public final RelativeLayout container;
    /**
     * The click listener does nothing while this is null.
     */
    public PaletteViewAdapter adapter;
    public int fillColor;
    public final View view;
    /**
     * Color set from outside; update() applies it.
     */
    public int color;

    public PaletteItemView(Context context, RelativeLayout parent, View itemView) {
        this.context = context;
        this.container = parent;
        this.itemView = itemView;
        this.view = itemView;
        // 5 dp is converted to pixels once, at construction.
        this.cornerRadius = AppUtils.dpToPx(5f);
        this.itemView.setOnClickListener(new PaletteClickListener(this));
    }

    public final void applyStyle() {
        // The cast requires the item's background to be a GradientDrawable.
        GradientDrawable backgroundDrawable = (GradientDrawable) itemView.getBackground();
        backgroundDrawable.setStroke(1, ContextCompat.getColor(context,
                R.color.light_palette_color_stroke_color));
        backgroundDrawable.setColor(fillColor);
        backgroundDrawable.setCornerRadius(cornerRadius);
    }

    public final void update() {
        fillColor = color;
        applyStyle();
    }
}
