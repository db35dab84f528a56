/*
 * Resolves the game's fixed palette once from color resources with ContextCompat.getColor and
 * keeps each entry as a final packed ARGB int. The Context is used only inside the constructor and
 * is not stored, so an instance can outlive it.
 */
package app.board.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import sandbox.art.sandboyksksb.R;

public class GameColors {
    public final int background;
    public final int numbers;
    public final int highlight;
    public final int grid;
    public final int activeGrid;
    public final int magnifierBorder;
    public final int magnifierCross;
    public final int mistake;

    public GameColors(Context context) {
        background = ContextCompat.getColor(context, R.color.game_background);
        numbers = ContextCompat.getColor(context, R.color.game_numbers);
        highlight = ContextCompat.getColor(context, R.color.game_highlight);
        grid = ContextCompat.getColor(context, R.color.game_grid);
        activeGrid = ContextCompat.getColor(context, R.color.game_active_grid);
        magnifierBorder = ContextCompat.getColor(context, R.color.game_magnifier_border);
        magnifierCross = ContextCompat.getColor(context, R.color.game_magnifier_cross);
        mistake = ContextCompat.getColor(context, R.color.game_mistake);

    }
}
