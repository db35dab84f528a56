/*
 * Maps a value animator's current float directly onto the left and right volume of the audio
 * controller's background player, so the animator's range sets the fade-in levels. Updates are
 * skipped whenever no player exists.
 */
package app.game.render;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;

/**
 * Reads backgroundPlayer anew on each frame, so a player created or released mid-animation is
 * picked up.
 */
public final class VolumeFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    public final AudioController owner;

    public VolumeFadeInListener(AudioController audioController) {
        this.owner = audioController;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AudioController audioController = this.owner;
        float fFloatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MediaPlayer mediaPlayer = audioController.backgroundPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(fFloatValue, fFloatValue);
        }
    }
}
