/*
 * Runs a given action once an animation ends; with a null action the end does nothing.
 */
package app.alignment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import sandbox.art.sandbox.views.alignment_image.AlignmentImageView;

public class EndActionListener extends AnimatorListenerAdapter {
    public final Runnable endAction;

    public EndActionListener(AlignmentImageView imageView, Runnable r) {
        super();
        this.endAction = r;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (endAction != null) {
            endAction.run();
        }
    }
}
