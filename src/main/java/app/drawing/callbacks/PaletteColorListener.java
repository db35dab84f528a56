/*
 * Handles a colour picked on the gradient view by writing it into the board's palette. The slot
 * written is the one at the palette controller's columnCount. The guards are touch being enabled,
 * a columnCount above 0 and sound not being blocked. Before the first such write, the board
 * switches to its custom palette and the adapter is rebound to it. The write is followed by a row
 * refresh, a full panel slide and a board save.
 */
package app.drawing.callbacks;

import com.scurab.android.colorpicker.GradientView;

import app.palette.panel.PaletteController;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.adapters.PaletteViewAdapter;
import sandbox.art.sandbox.repositories.entities.Board;

public final class PaletteColorListener implements GradientView.b_2 {
    public final CommonGameFragment fragment;

    public PaletteColorListener(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(GradientView view, int color) {
        if (this.fragment.paletteController.touchEnabled) {
            // This runs whenever touch is enabled, even if the later checks stop the colour
            // change.
            this.fragment.notifyBoardLoaded();
            // Index 0 is never overwritten here; only positive columnCount values pass.
            if (this.fragment.paletteController.columnCount > 0) {
                if (!this.fragment.isSoundBlocked) {
                    // The switch happens once. After it, isCustomPaletteUsed is true and later
                    // picks write straight into the custom palette.
                    if (!this.fragment.boardService.board.isCustomPaletteUsed()) {
                        PaletteController paletteController = this.fragment.paletteController;
                        paletteController.paletteModel.board.switchToCustomPalette();
                        paletteController.adapter.colors = paletteController.paletteModel.board.getPalette();
                        paletteController.adapter.notifyDataSetChanged();
                    }
                    // The slot and the PaletteColor both carry columnCount. With columnCount 3,
                    // entry 3 is replaced by a colour tagged 3.
                    this.fragment.boardService.board.getPalette()
                            .set(
                                    this.fragment.paletteController.columnCount,
                                    new Board.PaletteColor(
                                            this.fragment.paletteController.columnCount,
                                            color));
                    this.fragment.boardService.board.setPaletteChanged(true);
                    int index = this.fragment.paletteController.columnCount;
                    PaletteViewAdapter adapter = this.fragment.paletteController.adapter;
                    // adapter positions are shifted by one when the first color is not shown
                    adapter.notifyItemChanged(adapter.toAdapterPosition(index));
                    // The panel is set to its fully open slide value after the change.
                    this.fragment.gradientController.onPanelSlide(1.0f);
                    this.fragment.saveBoard();
                }
            }
        }
    }
}
