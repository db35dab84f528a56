/*
 * Feeds a RecyclerView of palette swatches from the board's color list and tracks one selected
 * swatch, which is drawn enlarged; it can hide the first color entry. toColorPosition and
 * toAdapterPosition convert between adapter positions and color-list positions. The adapter and
 * its holders share selectedPosition, selectedHolder, lockedIndices and the index range
 * minIndex..maxIndex. A tap goes through ColorViewHolder.select, which moves the enlargement and
 * then either reports the color to selectionListener or, on a quick second tap, asks the game view
 * to move to that color's region. Each bind styles the swatch by its color's darkness and marks
 * colors with no remaining count as finished with a striped overlay.
 */
package sandbox.art.sandbox.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.board.BoardSession;
import app.image.AppUtils;
import app.ui.paint.AntialiasedPaint;
import app.board.preview.PaletteClickListener;
import app.drawing.callbacks.ServerBoardPaletteCallback;
import app.palette.panel.ControllerHolder;
import app.palette.panel.PaletteColorListener;
import app.palette.panel.PaletteController;

import androidx.core.content.ContextCompat;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public class PaletteViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public BoardSession boardModel;
    public Context context;
    public List<Board.PaletteColor> colors;
    /**
     * Adapter position, not color-list position, of the enlarged swatch. It starts at 1 and is
     * corrected on the first bind of colors[1], which sits at adapter position 0 when eraserFirst
     * is false.
     */
    public int selectedPosition = 1;
    public ColorViewHolder selectedHolder;
    public PaletteMasks masks = new PaletteMasks();
    /**
     * Color-list positions, after toColorPosition, that select refuses; tapping one leaves the
     * current selection as it is.
     */
    public List<Integer> lockedIndices = new ArrayList<>();
    public int eraserColor;
    public boolean locked;
    /**
     * Inclusive range of color indices whose finished/unfinished change is animated instead of
     * applied at once; index 0 never counts as inside it.
     */
    public int minIndex = 0, maxIndex = 1;
    public boolean selectionEnabled = true;
    public PaletteColorListener selectionListener;
    public ControllerHolder gameListener;
    /**
     * When false, colors[0] is left out of the list and every adapter position is shifted by one.
     */
    public boolean eraserFirst = true;

    public PaletteViewAdapter(Context context,
                              List<Board.PaletteColor> colors,
                              BoardSession boardModel)
    {
        this.context = context;
        this.colors = colors;
        this.boardModel = boardModel;
        this.eraserColor = ContextCompat.getColor(context, R.color.palette_eraser_color);
    }

    @Override
    public int getItemCount()
    {
        int n = colors.size();
        // With eraserFirst false the first color is hidden, so 5 colors give 4 items; an empty
        // list gives 0 either way.
        return n > 0 && !eraserFirst ? n - 1 : n;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the color's own index, not its position in the list.
        return colors.get(toColorPosition(position)).getIndex();
    }

    @Override
    public int getItemViewType(int position)
    {
        return 1;
    }

    public final int toColorPosition(int position)
    {
        // Example: with eraserFirst false, adapter position 0 maps to colors[1].
        return eraserFirst ? position : position + 1;
    }

    /**
     * The inverse of toColorPosition: with eraserFirst false, colors[1] is at adapter position 0.
     */
    public final int toAdapterPosition(int colorPosition)
    {
        return eraserFirst ? colorPosition : colorPosition - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        Board.PaletteColor color = colors.get(toColorPosition(position));
        holder.onBind(color, context);
        // The first time colors[1] is bound while nothing is selected, it becomes the selected
        // swatch; its adapter position is 1, or 0 when the first color is hidden.
        if (selectedHolder == null && toColorPosition(position) == 1)
        {
            selectedHolder = holder;
            selectedPosition = eraserFirst ? 1 : 0;
        }
        // Holders are reused, so the scale must be set or cleared on every bind.
        if (position == selectedPosition) holder.enlarge();
        else holder.reset();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.coloring_palette_item, viewGroup, false);
        return new ColorViewHolder(view);
    }

    public enum ColorVisualState
    {
        COMMON, FINISHED
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder
    {
        public long lastClickTime;
        public int lastClickedPosition;
        public TextView indexText;
        public RelativeLayout shapeView;
        public ImageView maskView;
        public float defaultTextSize;
        public ColorVisualState visualState = ColorVisualState.COMMON;

        public ColorViewHolder(View v) {
            super(v);
            indexText = v.findViewById(R.id.color_index);
            shapeView = v.findViewById(R.id.palette_view_shape);
            defaultTextSize = indexText.getTextSize();
            maskView = v.findViewById(R.id.palette_color_mask);
            v.setOnClickListener(new PaletteClickListener(this));
        }

        public void select(boolean fromUser) {
            // Programmatic selections (fromUser false) ignore selectionEnabled.
            if (fromUser && !selectionEnabled) return;
            int colorPosition = getAdapterPosition();
            // A holder that is being removed or not yet laid out has no position, so the tap is
            // dropped.
            if (colorPosition == RecyclerView.NO_POSITION) return;
            // index is a color-list position; it is what lockedIndices, selectionListener and
            // moveToColorRegion receive.
            int index = toColorPosition(colorPosition);

            if (isLocked(index)) return;

            if (selectedHolder != null) selectedHolder.reset();
            // The rebind runs later, after selectedPosition is updated below, so the previously
            // selected swatch is redrawn at normal size.
            PaletteViewAdapter.this.notifyItemChanged(selectedPosition);
            enlarge();

            selectedHolder = this;
            selectedPosition = colorPosition;

            // A second tap on the same color within 300 ms focuses the game view on that color
            long clickTime = System.currentTimeMillis();
            // lastClickedPosition and lastClickTime belong to this holder and start at 0, so a
            // first tap never counts as a double tap.
            if (colorPosition == lastClickedPosition &&
                    gameListener != null &&
                    clickTime - lastClickTime < 300)
            {
                if (selectionListener != null && selectedPosition >= 0)
                {
                    PaletteController controller = gameListener.controller;
                    controller.resetHintScale();
                    PaletteController.PanelCallback listener = controller.panelCallback;
                    if (listener != null)
                    {
                        // Assumes the panel callback is a ServerBoardPaletteCallback; any other
                        // type fails this cast.
                        CommonGameFragment fragment = ((ServerBoardPaletteCallback) listener).fragment;
                        GameView gameView = fragment.gameView;
                        gameView.controller.moveToColorRegion(index);
                    }
                }
            }
            else
            {
                // A single tap, or a slow second one, only reports the selection; the double-tap
                // branch above does not call selectionListener.
                if (selectionListener != null && selectedPosition >= 0)
                {
                    selectionListener.onItemClicked(itemView, index);
                }
            }
            lastClickTime = System.currentTimeMillis();
            // Equals colorPosition here, because selectedPosition was just set to it.
            lastClickedPosition = selectedPosition;
        }

        public void onBind(Board.PaletteColor color, Context context)
        {
            int index = color.getIndex();
            // Index 0, the eraser, shows no number and no stripe mask.
            if (index > 0)
            {
                indexText.setText(String.valueOf(color.getIndex()));
                maskView.setVisibility(View.VISIBLE);
            }
            else
            {
                indexText.setText("");
                maskView.setVisibility(View.GONE);
            }

            int textColor = AppUtils.isDarkColor(color.getColorInt()) ?
                    ContextCompat.getColor(context, R.color.dark_palette_color_text_color) :
                    ContextCompat.getColor(context, R.color.light_palette_color_text_color);
            indexText.setTextColor(textColor);

            int bgShapeColor = AppUtils.isDarkColor(color.getColorInt()) ?
                    ContextCompat.getColor(context, R.color.dark_palette_color_stroke_color) :
                    ContextCompat.getColor(context, R.color.light_palette_color_stroke_color);
            Drawable background = shapeView.getBackground();
            if (background instanceof GradientDrawable)
            {
                // mutate stops this swatch's stroke, fill and radius from changing other views
                // that share the same background drawable state.
                GradientDrawable shape = (GradientDrawable) background.mutate();
                shape.setStroke(1, bgShapeColor);
                shape.setColor(color.getIndex() == 0 ? eraserColor : color.getColorInt());
                float radiusRounded = AppUtils.dpToPx(30);
                // The eraser gets 5 dp corners and other colors 30 dp ones.
                float cornerRadius = color.getIndex() == 0 ? AppUtils.dpToPx(5) : radiusRounded;
                ((GradientDrawable) shape.mutate()).setCornerRadius(cornerRadius);
            }

            // Locked palettes and boards with personal content never show the finished overlay,
            // and they switch state without animation.
            if (locked || boardModel.board.hasProperty(Board.Property.PERSONAL_CONTENT))
            {
                setVisualState(ColorVisualState.COMMON, false);
            }
            else
            {
                boolean selected = index > 0 && minIndex <= index && maxIndex >= index;
                Integer colorCount = boardModel.board.getStat().countOfColor(index);
                // A count of 0, or no count at all for this index, means the color is fully
                // painted and is shown as FINISHED.
                if (colorCount != null && colorCount.intValue() != 0)
                {
                    setVisualState(ColorVisualState.COMMON, selected);
                }
                else
                {
                    setVisualState(ColorVisualState.FINISHED, selected);
                }
            }
            // Dark colors get the white-striped mask and light ones the black-striped mask, so the
            // stripes stay visible.
            maskView.setImageBitmap(masks.getMaskForColor(
                    color.getIndex() == 0 ? eraserColor : color.getColorInt()));
        }

        public void enlarge()
        {
            final float PALETTE_COLOR_SCALE_FACTOR = 1.2f;
            // Size is set in pixels from the size read at creation; for example, 30 px becomes 36
            // px.
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Math.round(defaultTextSize * PALETTE_COLOR_SCALE_FACTOR ));
            shapeView.setScaleY(PALETTE_COLOR_SCALE_FACTOR);
            shapeView.setScaleX(PALETTE_COLOR_SCALE_FACTOR);
        }

        public void reset()
        {
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            shapeView.setScaleY(1);
            shapeView.setScaleX(1);
        }

        /**
         * Here enlarge chooses an animated or an immediate change of the overlay; it does not
         * scale the swatch.
         */
        public void setVisualState(ColorVisualState state, boolean enlarge)
        {
            final float finishedOverlayAlpha = 0.85f;
            final int animDuration = 200; // ms

            // A repeated bind in the same state does nothing, which also leaves a running fade
            // alone.
            if (visualState == state) return;

            visualState = state;

            // Cancelling first keeps an earlier fade from finishing after the new alpha is set.
            maskView.animate().cancel();
            if (!enlarge)
            {
                // COMMON hides the overlay (alpha 0) and FINISHED shows it at 0.85.
                maskView.setAlpha(state == ColorVisualState.COMMON ?
                        0.f : finishedOverlayAlpha);
            }
            else
            {
                maskView.animate()
                        .setDuration(animDuration)
                        .alpha(state == ColorVisualState.COMMON ?
                                0.f : finishedOverlayAlpha)
                        .start();
            }
        }
    }

    /**
     * Two striped overlays, one light and one dark, are built once per adapter and shared by all
     * swatches.
     */
    public class PaletteMasks
    {
        public Bitmap darkMask, lightMask;

        public PaletteMasks()
        {
            // Both masks are 40 dp square with 3 dp lines and 6 dp gaps, in white at alpha 63 or
            // black at alpha 45.
            lightMask = createMask((int) AppUtils.dpToPx(40),
                                   (int) AppUtils.dpToPx(40),
                                   AppUtils.withAlpha(Color.WHITE, 63),
                                   AppUtils.dpToPx(3),
                                   AppUtils.dpToPx(6));
            darkMask = createMask((int) AppUtils.dpToPx(40),
                                  (int) AppUtils.dpToPx(40),
                                  AppUtils.withAlpha(Color.BLACK, 45),
                                  AppUtils.dpToPx(3),
                                  AppUtils.dpToPx(6));
        }

        // Diagonal stripes clipped to a circle
        public final Bitmap createMask(int w, int h, int lineColor, float lineWidth, float stripeWidth)
        {
            Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            Paint paint = new AntialiasedPaint(0);
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineWidth);
            Path clipPath = new Path();
            // Clipping to the inscribed circle keeps the stripes inside a round swatch.
            clipPath.addCircle(w/2, h/2, Math.min(w,h)/2, Path.Direction.CCW);
            maskCanvas.clipPath(clipPath);
            // Each line runs from (x + w, 0) to (x, h), a 45 degree diagonal on a square bitmap,
            // and sweeping x from w down to -w covers the whole square. With w = 40, a 3 px line
            // and a 6 px gap, the step is 9, giving x = 40, 31, ..., -32: nine lines.
            for (int x = w; x >= -w; x = (int) (x - (lineWidth + stripeWidth)))
            {
                maskCanvas.drawLine(x + w, 0, x, h, paint);
            }
            return mask;
        }

        public Bitmap getMaskForColor(int color)
        {
            return AppUtils.isDarkColor(color) ? lightMask : darkMask;
        }
    }

    public final boolean isLocked(int colorPosition)
    {
        // Entries are color-list positions; a null list locks nothing.
        return lockedIndices != null && lockedIndices.contains(colorPosition);
    }
}
