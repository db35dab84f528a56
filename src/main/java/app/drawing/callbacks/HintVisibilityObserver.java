/*
 * Observes live (board id, enabled) pairs. When the id matches the fragment's current board, it
 * stores the flag on the next button controller and shows or hides that button. Null pairs and
 * pairs for other boards are ignored.
 */
package app.drawing.callbacks;

import java.util.Objects;

import app.ui.drawing.buttons.PlainButtonFader;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintVisibilityObserver implements androidx.lifecycle.Observer {
    public final HintGameFragment fragment;

    public HintVisibilityObserver(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HintGameFragment fragment = this.fragment;
        androidx.core.util.Pair pair = (androidx.core.util.Pair) obj;
        Objects.requireNonNull(fragment);
        if (pair != null) {
            String id = (String) pair.first;
            Boolean enabled = (Boolean) pair.second;
            // Objects.equals also matches when both ids are null.
            if (Objects.equals(id, fragment.board.getId())) {
                PlainButtonFader buttonFader = fragment.nextButtonController;
                // The flag is unboxed here and kept on the fader in the same step.
                boolean active = buttonFader.active = enabled;
                // 0 is VISIBLE and 8 is GONE.
                buttonFader.button.setVisibility(active ? 0 : 8);
            }
        }
    }
}
