package app.palette.panel;

import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Moves the palette selection to the next color that still has pixels left once the selected
 * color is finished.
 */
public class PaletteAutoSelector {
    public final PaletteController owner;
    public final Board board;
    public int lastMistakeCount;
    public int lastPixelCount;

    public PaletteAutoSelector(PaletteController owner, Board board) {
        this.owner = owner;
        this.board = board;
    }

    /**
     * Records the counts compared on the next selectNextColor call.
     */
    public final void snapshot() {
        this.lastPixelCount = board.getStat().getNonZeroPixelsColored();
        this.lastMistakeCount = board.getStat().getMistakeCount();
    }

    public void selectNextColor() {
        boolean needsSelect = false;
        int index = owner.getSelectedIndex();

        // Move on only when the selected color has no pixels left and either nothing was recorded
        // yet or pixels were colored since the last snapshot without a new mistake.
        if (index != 0) {
            // A null count is treated like no pixels left.
            Integer selected = board.getStat().countOfColor(index);
            if (selected == null || selected <= 0) {
                if (lastMistakeCount == 0 && lastPixelCount == 0) {
                    needsSelect = true;
                } else if ((lastMistakeCount >= board.getStat().getMistakeCount() && lastPixelCount < board.getStat().getNonZeroPixelsColored())) {
                    needsSelect = true;
                }
            }
        }
        if (!needsSelect) {
            // snapshot runs on every call, so each check compares against the previous call.
            snapshot();
            return;
        }

        // Go forward from the selected color and up to the end of the list, then from the start
        // of the list (skipping the first item) up to the selected position.
        snapshot();
        ArrayList<Integer> paletteIndexes = new ArrayList<>();
        index = owner.getSelectedIndex();
        List<Board.PaletteColor> palette = board.getPalette();
        // The selected index is used as a list position, e.g. 6 items with 3 selected visit 4, 5,
        // then 1, 2.
        for (int i = index + 1; i < palette.size(); i++) {
            paletteIndexes.add(palette.get(i).getIndex());
        }
        for (int i = 1; i < index; i++) {
            paletteIndexes.add(palette.get(i).getIndex());
        }

        // The first color with pixels left wins; if none has any, the selection stays.
        for (Integer paletteIndex : paletteIndexes) {
            Integer count = board.getStat().countOfColor(paletteIndex);
            if (count != null && count > 0) {
                // Receives the palette color index, not the list position.
                owner.clearItemAt(paletteIndex);
                owner.scrollToItem(paletteIndex);
                break;
            }
        }
    }
}
