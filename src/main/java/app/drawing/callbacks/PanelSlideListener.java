/*
 * Keeps the palette panel, the fragment and its gradient in step with the sliding panel. During a
 * slide, each offset goes to the palette height, the fragment, the gradient and the palette color.
 * On a state change it sets the view model flag and sends ANCHORED back to COLLAPSED. It then
 * records palette visibility, locks or unlocks the first adapter entry and shows or hides the
 * color pickers. It also snaps the offset-driven parts to 0 or 1, and finishes the board session
 * after a collapse with a changed palette.
 */
package app.drawing.callbacks;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Collections;
import java.util.Objects;

import app.palette.panel.PaletteController;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.adapters.PaletteViewAdapter;
import sandbox.art.sandbox.repositories.entities.Board;

public class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    public final CommonGameFragment fragment;

    public PanelSlideListener(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        fragment.paletteController.updatePanelHeight(slideOffset);
        fragment.onPanelSlide(slideOffset);
        fragment.gradientController.onPanelSlide(slideOffset);
        fragment.updatePaletteColor(slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState from, SlidingUpPanelLayout.PanelState to) {
        CommonGameFragment f = fragment;
        SlidingUpPanelLayout.PanelState dragging = SlidingUpPanelLayout.PanelState.DRAGGING;
        SlidingUpPanelLayout.PanelState collapsed = SlidingUpPanelLayout.PanelState.COLLAPSED;
        if (to == collapsed) {
            // The flag is false only for COLLAPSED. Every other state, DRAGGING included, sets it
            // true.
            f.viewModel.setFlag(false);
        } else {
            f.viewModel.setFlag(true);
        }

        if (to == SlidingUpPanelLayout.PanelState.ANCHORED) {
            // ANCHORED is not kept. The panel is moved to COLLAPSED and the rest of this call is
            // skipped.
            f.slidingUpPanelLayout.setPanelState(collapsed);
            return;
        }

        // Visible in every state except COLLAPSED.
        f.paletteController.paletteVisible = to != collapsed;
        f.notifyBoardLoaded();

        PaletteController calc = f.paletteController;
        Objects.requireNonNull(calc);
        SlidingUpPanelLayout.PanelState expanded = SlidingUpPanelLayout.PanelState.EXPANDED;
        if (to == expanded) {
            PaletteViewAdapter adapter = calc.adapter;
            // Expanding locks index 0 as a one-element list.
            adapter.lockedIndices = Collections.singletonList(Integer.valueOf(0));
            adapter.locked = true;
            PaletteViewAdapter adapter2 = calc.adapter;
            adapter2.notifyDataSetChanged();
        } else if (to == collapsed) {
            PaletteViewAdapter adapter = calc.adapter;
            // Collapsing swaps in a one-element list holding null and unlocks the adapter.
            adapter.lockedIndices = Collections.singletonList(null);
            adapter.locked = false;
            PaletteViewAdapter adapter2 = calc.adapter;
            adapter2.notifyDataSetChanged();
        }

        if (to == collapsed) {
            // INVISIBLE hides the pickers but keeps their layout space.
            f.colorPickerTop.setVisibility(View.INVISIBLE);
            f.colorPickerBottom.setVisibility(View.INVISIBLE);
        } else if (to == dragging || to == expanded) {
            f.colorPickerTop.setVisibility(View.VISIBLE);
            f.colorPickerBottom.setVisibility(View.VISIBLE);
        }

        if (to == dragging) {
            // Sound is blocked while the top picker color and columnCount are set from the
            // selected palette entry, then unblocked.
            f.isSoundBlocked = true;
            Board.PaletteColor color = (Board.PaletteColor) f.boardService.board.getPalette().get(f.paletteController.getSelectedIndex());
            f.colorPickerTop.setColor(color.getColorInt());
            PaletteController calc2 = f.paletteController;
            // columnCount receives the selected index value.
            calc2.columnCount = calc2.getSelectedIndex();
            f.isSoundBlocked = false;
        } else if (to == collapsed) {
            // Collapse and expand re-apply the end offsets 0 and 1 to the same three targets
            // onPanelSlide drives, so they end on exact values.
            f.onPanelSlide(0.0f);
            f.updatePaletteColor(0.0f);
            f.gradientController.onPanelSlide(0.0f);
        } else if (to == expanded) {
            f.onPanelSlide(1.0f);
            f.updatePaletteColor(1.0f);
            f.gradientController.onPanelSlide(1.0f);
        }

        // Only a collapse with a changed palette finishes the session, with
        // CommonGameReadyCallback handling completion.
        if (to == collapsed && f.boardService.board.isPaletteChanged()) {
            f.onAnimationDone();
            f.boardService.onFinish(new CommonGameReadyCallback(f));
        }
    }
}
