package app.drawing.callbacks;

import java.util.Objects;

import app.ui.drawing.buttons.PlainButtonFader;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;

public final class HintVisibilityObserver implements b.o.q {
    public final HintGameFragment fragment;

    public HintVisibilityObserver(HintGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        HintGameFragment fragment = this.fragment;
        b.h.h.b_2 pair = (b.h.h.b_2) obj;
        Objects.requireNonNull(fragment);
        // A null pair is ignored.
        if (pair != null) {
            String id = (String) pair.a;
            Boolean enabled = (Boolean) pair.b;
            // Updates can arrive for any board. Only a matching board id toggles the next button.
            if (Objects.equals(id, fragment.board.getId())) {
                PlainButtonFader buttonFader = fragment.nextButtonController;
                boolean active = buttonFader.active = enabled;
                // 0 is View.VISIBLE and 8 is View.GONE. The active flag is stored before the
                // visibility is applied.
                buttonFader.button.setVisibility(active ? 0 : 8);
            }
        }
    }
}
