/*
 * On each frame, fades the gray-scale image from alpha 1 down to 0.5 as the value goes from 0 to
 * 1. For example, 0.5 gives 0.75. It also blends the card background from the color value -1
 * toward backgroundColor through colorEvaluator, and leaves the background alone when
 * backgroundColor is -1.
 */
package app.transition;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.fragments.transition.RecordCard;

public final class RecordCardBackgroundListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecordCard recordCard;

    public RecordCardBackgroundListener(RecordCard recordCard) {
        this.recordCard = recordCard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        RecordCard recordCard = this.recordCard;
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        recordCard.grayScaleImage.setAlpha(1.0f - (0.5f * value));
        if (-1 != recordCard.backgroundColor) {
            recordCard.cardView.setCardBackgroundColor(((Integer) recordCard.colorEvaluator.evaluate(value, Integer.valueOf(-1), Integer.valueOf(recordCard.backgroundColor))).intValue());
        }
    }
}
