/*
 * Button controller for the common game screen. It fades the main, action and plain buttons with
 * the slide alpha and drives the auto-draw done button. Once the board is complete, updateDoneIcon
 * resets the done button and posts AutoDrawStarter a single time. Until then, anchor and slide
 * changes recompute the done button's alpha.
 */
package app.ui.drawing.buttons;

import android.view.View;
import android.widget.ImageButton;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public class CommonButtonController extends BaseButtonController {
    public final PlainButtonFader plainFader;
    public final AutoDrawController autoDraw;

    public CommonButtonController(ImageButton expandButton,
                                  ImageButton actionButton,
                                  ImageButton mainButton,
                                  PlainButtonFader plainFader,
                                  AutoDrawController autoDraw,
                                  CommonGameFragment fragment) {
        super(expandButton, actionButton, mainButton);
        this.plainFader = plainFader;
        this.autoDraw = autoDraw;
    }

    @Override
    public void refresh() {
        float offset = getSlideAlpha();
        if (showPrimary) {
            applyAlpha(mainButton, offset);
        }
        applyAlpha(actionButton, offset);

        if (plainFader.active) {
            float alpha = getSlideAlpha();
            plainFader.applyAlpha(plainFader.button, alpha);
        }
    }

    @Override
    public void updateDoneIcon() {
        if (session != null && session.board != null && session.isBoardComplete()) {
            // animationStarted ensures that repeated calls post the starter only once.
            if (!autoDraw.animationStarted) {
                autoDraw.animationStarted = true;
                autoDraw.doneButton.animate().cancel();
                autoDraw.doneButton.setAlpha(1);
                autoDraw.doneButton.setScaleX(1);
                autoDraw.doneButton.setScaleY(1);
                autoDraw.doneButton.setPressed(false);

                // A hidden done button is shown first and the animation starts after a delay.
                int delay = 0;
                // The 300 ms delay applies only when the button was hidden, which gives it time to
                // appear before the animation replaces it.
                if (autoDraw.doneButton.getVisibility() != View.VISIBLE) {
                    autoDraw.doneButton.setVisibility(View.VISIBLE);
                    delay = 300;
                }
                autoDraw.handler.postDelayed(new AutoDrawStarter(autoDraw), delay);
            }
        } else {
            // While the board is incomplete, the hint button stays hidden.
            autoDraw.hintButton.setVisibility(View.GONE);
            updateAutoDrawAlpha();
        }
    }

    @Override
    public void setAnchorOffset(float anchorOffset) {
        super.setAnchorOffset(anchorOffset);

        // After the animation has started, the anchor no longer drives the done button's alpha.
        if (!autoDraw.animationStarted) {
            updateAutoDrawAlpha();
        }
    }

    @Override
    public void onPanelSlide(float slideDelta) {
        super.onPanelSlide(slideDelta);
        updateAutoDrawAlpha();
    }

    public final void updateAutoDrawAlpha() {
        float fadeValue = getFadeAlpha();
        float slideDelta = slideOffset;
        // Applies only while panelOpen is set and the animation has not started.
        if (autoDraw.panelOpen && !autoDraw.animationStarted) {
            // For example, slide 0.1 with fade alpha 1 gives 0.67, while slide 0.31 gives a
            // negative value, so applyAlpha hides the button.
            autoDraw.applyAlpha(autoDraw.doneButton, (1 - 3.3f * slideDelta) * fadeValue);
        }
    }
}
