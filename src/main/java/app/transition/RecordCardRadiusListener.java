/*
 * On each frame, but only while unbinder is non-null, it sets the paid icon and both badges to
 * alpha equal to the value. The card corner radius is set to the value times cornerRadius.
 * RecordCardShowRunnable drives it from 1 to 0.
 */
package app.transition;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.fragments.transition.RecordCard;

public final class RecordCardRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecordCard recordCard;

    public RecordCardRadiusListener(RecordCard recordCard) {
        this.recordCard = recordCard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        RecordCard recordCard = this.recordCard;
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        if (recordCard.unbinder != null) {
            recordCard.iconPaid.setAlpha(value);
            recordCard.badgeAnimation.setAlpha(value);
            recordCard.badgeHard.setAlpha(value);
            value *= recordCard.cornerRadius;
            // Radii under 1 px snap to 0; for example, cornerRadius 16 at value 0.05 gives 0.8,
            // which becomes 0.
            if (value < 1.0f) {
                value = 0.0f;
            }
            recordCard.cardView.setRadius(value);
        }
    }
}
