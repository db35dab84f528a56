package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;

/**
 * LiveData observer that drives the sound button from SoundIconState values.
 */
public final class SoundStateObserver implements androidx.lifecycle.Observer {
    public final CommonGameFragment fragment;

    public SoundStateObserver(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CommonGameFragment fragment = this.fragment;
        SoundIconState soundIconState = (SoundIconState) obj;
        // Null values are ignored.
        if (soundIconState != null) {
            // The switch uses ordinals, so the mapping depends on the enum's declaration order.
            // Reordering SoundIconState changes which action runs.
            switch (soundIconState.ordinal()) {
                // Ordinals 0 and 1 set the sound state on and off. Ordinals 2 and 3 both start the
                // pulse, and any other ordinal does nothing.
                case 0:
                    fragment.soundButtonAnimator.updateSoundState(true);
                    return;
                case 1:
                    fragment.soundButtonAnimator.updateSoundState(false);
                    return;
                case 2:
                    fragment.soundButtonAnimator.startPulse();
                    return;
                case 3:
                    fragment.soundButtonAnimator.startPulse();
                    return;
                default:
                    return;
            }
        }
    }
}
