/*
 * Starts a given animation on the image editor's color button at the moment an Rx chain is
 * subscribed, because it is used as a subscription-time Disposable consumer.
 */
package app.listeners;

import android.view.animation.Animation;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class AnimationConsumer implements Consumer<Disposable> {
    public final ImageEditorActivity activity;
    public final Animation animation;

    public AnimationConsumer(ImageEditorActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void accept(Disposable d) {
        // The Disposable is not read, and the animation restarts on each subscription.
        activity.buttonColor.startAnimation(animation);
    }
}
