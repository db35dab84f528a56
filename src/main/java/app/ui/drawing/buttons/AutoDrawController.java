/*
 * Holds the done, hint and animation views and the flags of the auto-draw sequence.
 * AutoDrawStarter swaps the done button for the animation, and AutoDrawEndListener calls
 * finishAutoDraw on end or cancel. finishAutoDraw brings back the done button with its auto-draw
 * done image, shows the hint button and sets autoDrawDone. After that point, setPressedState stops
 * scaling the button and instead notifies the fragment when a pressed button is released.
 */
package app.ui.drawing.buttons;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import app.core.AppController;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Controls the done button that plays the auto-draw LottieAnimationView and, once the animation
 * has finished, shows the auto-draw done button together with the hint button.
 *
 * @see HintGameFragment
 */
public class AutoDrawController implements OffsetAlphaListener {
    public final ImageButton doneButton;
    public final LottieAnimationView animationView;
    public HintListener listener;
    public final ImageButton hintButton;
    /**
     * Main-looper handler used to post the delayed start of the animation.
     */
    public final Handler handler;

    /**
     * Set once the sequence is triggered; it keeps updateDoneIcon from starting it twice and stops
     * the anchor- and slide-driven alpha of the done button.
     */
    public boolean animationStarted;
    public boolean autoDrawDone;
    public boolean panelOpen;

    /**
     * Marker interface; the listener is cast to HintGameFragment when it is used.
     */
    public interface HintListener {}

    public AutoDrawController(ImageButton doneButton, LottieAnimationView animationView,
                              ImageButton hintButton, HintListener listener) {
        this.doneButton = doneButton;
        this.hintButton = hintButton;
        this.animationView = animationView;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void applyAlpha(View target, float offset) {
        ButtonFader.applyAlpha(this, target, offset);
    }

    public static void finishAutoDraw(AutoDrawController controller) {
        // Shifts the done button 48 dp to the right before showing it again.
        controller.doneButton.setTranslationX(AppUtils.dpToPx(48f));
        controller.doneButton.setImageDrawable(ContextCompat.getDrawable(
                AppController.getContext(), R.drawable.button_auto_draw_done));
        controller.doneButton.setVisibility(View.VISIBLE);
        controller.hintButton.setY(0);
        controller.hintButton.setAlpha(1);
        controller.hintButton.setVisibility(View.VISIBLE);
        controller.autoDrawDone = true;
        controller.animationView.setVisibility(View.GONE);
    }

    public void setPressedState(boolean pressed, boolean promptTouch) {
        if (autoDrawDone) {
            // Releasing the pressed done button notifies the fragment.
            if (doneButton.isPressed() && !pressed && promptTouch) {
                if (listener != null) {
                    ((HintGameFragment) listener).setupTouchHandler();
                }
            }
            // The new pressed state is set only after the release check, because isPressed() must
            // still report the old state there.
            doneButton.setPressed(pressed);
        } else {
            // Before auto-draw is done, pressing scales to 1.2 over 200 ms and releasing scales
            // back to 1. cancel() first stops any running scale, so the new one starts from the
            // current size.
            if (pressed) {
                doneButton.setPressed(true);
                doneButton.animate().cancel();
                doneButton.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
            } else {
                doneButton.setPressed(false);
                doneButton.animate().cancel();
                doneButton.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
    }
}
