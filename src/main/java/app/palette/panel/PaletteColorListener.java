/*
 * Reacts to a palette position by resetting the hint scale and, when a state callback exists,
 * reading the board's palette color at that position through the game fragment. With the palette
 * visible, positions above 0 update the top color picker. With it hidden, position 0 hides the
 * overlay and other positions may show it. In every case the game view then selects the color, and
 * a sound plays when that selection changed.
 */
package app.palette.panel;

import android.view.View;

import app.game.render.AudioController;
import app.drawing.callbacks.CommonGameCallback;
import app.ui.common.ItemClickListener;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Handle clicks on the palette, both from the user and programmatic.
 */
public final class PaletteColorListener implements ItemClickListener {
    public final PaletteController controller;

    public PaletteColorListener(PaletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClicked(View itemView, Integer position) {
        // Unboxing fails on a null position, and the position must lie inside the board's palette
        // list.
        int index = position;
        controller.resetHintScale();
        PaletteController.StateCallback callback = controller.stateCallback;
        if (callback != null) {
            // The cast requires the state callback to be a CommonGameCallback.
            CommonGameFragment fragment = ((CommonGameCallback) callback).fragment;
            Board.PaletteColor item = fragment.boardService.board.getPalette().get(index);
            if (fragment.paletteController.paletteVisible) {
                if (index > 0) {
                    // columnCount holds the last picked position here, so picking the same color
                    // again skips the picker update.
                    if (fragment.paletteController.columnCount != index) {
                        fragment.paletteController.columnCount = index;
                        // isSoundBlocked is raised only for the duration of the setColor call.
                        fragment.isSoundBlocked = true;
                        fragment.colorPickerTop.setColor(item.getColorInt());
                        fragment.isSoundBlocked = false;
                    }
                }
            } else {
                // Index 0 hides the overlay; others show it unless isTouchEnabled() is true.
                if (index == 0) {
                    fragment.paletteController.hideOverlay(true);
                } else if (!fragment.slidingUpPanelLayout.isTouchEnabled()) {
                    fragment.paletteController.showOverlay(true);
                }
            }
            // The game view gets the palette color's own index, which can differ from its list
            // position.
            if (fragment.gameView.setSelectedColor(item.getIndex())) {
                AudioController soundManager = fragment.soundManager;
                soundManager.playSound(soundManager.paletteChangeSoundId);
            }
        }
    }
}
