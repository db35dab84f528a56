/*
 * Button controller that fades the shared buttons and also shows the done button according to
 * board progress. For a complete non-personal board, updateDoneIcon picks the green image with a
 * brief scale pulse. It picks the blue image once enough pixels are colored, and hides the button
 * otherwise. greenVisible then lets refresh() fade the done button along with the others.
 */
package app.ui.drawing.buttons;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import app.core.AppController;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

/**
 * Shows the done button, green when the board is complete and blue otherwise.
 */
public class DoneButtonController extends BaseButtonController {
    public final ImageButton doneButton;
    /**
     * Set on the first green or blue decision and not cleared in this class; it decides whether
     * refresh() touches the done button.
     */
    public boolean greenVisible;

    public DoneButtonController(ImageButton expandButton,
                                ImageButton doneButton,
                                ImageButton actionButton, ImageButton mainButton) {
        super(expandButton, actionButton, mainButton);
        this.doneButton = doneButton;
    }

    @Override
    public void refresh() {
        float offset = getSlideAlpha();
        if (showPrimary) {
            applyAlpha(mainButton, offset);
        }
        applyAlpha(actionButton, offset);
        if (greenVisible) {
            applyAlpha(doneButton, getSlideAlpha());
        }
    }

    // Green on completed non-personal boards, blue once enough has been colored.
    @Override
    public void updateDoneIcon() {
        if (session == null || session.board == null) {
            return;
        }

        boolean complete = session.isBoardComplete();

        if (complete && !session.board.isPersonal()) {
            if (!greenVisible) {
                // refresh() runs only on the first switch, so the done button takes the current
                // alpha at once.
                greenVisible = true;
                refresh();
            }

            // Make sure button is visible.
            doneButton.setAlpha(1f);

            doneButton.setImageDrawable(ContextCompat.getDrawable(
                    AppController.getContext(), R.drawable.button_draw_done_green));
            // Scales to 1.3 and back: one reversed repeat of 150 ms each way.
            PropertyValuesHolder owner = PropertyValuesHolder.ofFloat(ImageButton.SCALE_X, 1.3f);
            PropertyValuesHolder width = PropertyValuesHolder.ofFloat(ImageButton.SCALE_Y, 1.3f);
            ObjectAnimator shakeAnimation = ObjectAnimator.ofPropertyValuesHolder(doneButton, owner, width);
            shakeAnimation.setRepeatCount(1);
            shakeAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            shakeAnimation.setDuration(150);
            shakeAnimation.start();
        } else if ((session.board.getStat().getNonZeroPixelsColored() > 10 && !session.board.isSecret()) ||
                (session.board.hasProperty(Board.Property.PERSONAL_CONTENT) &&
                        session.board.getStat().getNonZeroPixelsColored() > 0)) {
            // Reached with more than 10 colored pixels on a non-secret board, or with any colored
            // pixel on a board with personal content.
            doneButton.setImageDrawable(ContextCompat.getDrawable(
                    AppController.getContext(), R.drawable.button_draw_done_blue));
            if (!greenVisible) {
                greenVisible = true;
                refresh();
            }
        } else {
            // greenVisible is left unchanged by this branch.
            doneButton.setVisibility(View.GONE);
        }
    }
}
