/*
 * Wraps a server hints response as a list of Hint objects, each holding a board, a style and a
 * local selected flag, plus the response's source model. The board-id view, getBoarIds, drives
 * hasSimilarBoardIds, which compares two responses by their boards in order. updateSimilarBoards
 * refreshes the boards of the current hints by position and keeps the local state. creationTime is
 * 0 until set.
 */
package sandbox.art.sandbox.repositories.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.HintsModel;
import sandbox.art.sandbox.api.models.SourceModel;

public class Hints {

    /**
     * Inner (non-static) class, so each Hint keeps a reference to the Hints that created it.
     */
    public class Hint {

        private boolean selected;
        private HintsModel.HintStyleModel style;
        private BoardLiteModel board;

        /**
         * Copies only the board and style; selected starts false.
         */
        public Hint(HintsModel.HintModel hintModel) {
            this.board = hintModel.getBoard();
            this.style = hintModel.getStyle();
        }

        public BoardLiteModel getBoard() {
            return board;
        }

        public HintsModel.HintStyleModel getStyle() {
            return style;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setBoard(BoardLiteModel board) {
            this.board = board;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setStyle(HintsModel.HintStyleModel style) {
            this.style = style;
        }
    }

    private long creationTime;
    private List<Hint> items = new ArrayList<>();
    private SourceModel src;

    /**
     * A null model leaves an empty item list and a null src. Otherwise each HintModel becomes one
     * Hint, in the same order.
     */
    public Hints(HintsModel hintsModel) {
        if (hintsModel != null) {
            for (HintsModel.HintModel hintModel: hintsModel.getItems()) {
                items.add(new Hint(hintModel));
            }
            src = hintsModel.src;
        }
    }

    /**
     * Hints without a board are skipped, so the result can be shorter than the item list; order
     * follows the items.
     */
    public List<String> getBoarIds() {
        List<String> boarIds = new ArrayList<>();

        if (getItems() != null) {
            for (Hint hint : getItems()) {
                if (hint.getBoard() == null) {
                    continue;
                }
                boarIds.add(hint.getBoard().getId());
            }
        }
        return boarIds;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public List<Hint> getItems() {
        return items;
    }

    public SourceModel getSrc() {
        return src;
    }

    /**
     * Compares the board-id lists, so order and repeats matter: [a, b] and [b, a] are not similar.
     * A null argument gives false.
     */
    public boolean hasSimilarBoardIds(Hints hints) {
        if (hints == null) {
            return false;
        }
        return Objects.equals(getBoarIds(), hints.getBoarIds());
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Matches entries by index, so hintList needs at least as many entries as items; a shorter
     * list makes get throw. Style and selected stay as they are.
     */
    public void updateSimilarBoards(List<Hint> hintList) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setBoard(hintList.get(i).board); // update only board model
        }
    }
}
