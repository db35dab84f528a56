/*
 * Lowers the background player's volume as an animator runs. Both channels are set to 0.4 minus
 * the animated value, and frames are skipped while the audio controller has no player.
 */
package app.game.render;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;

public final class VolumeFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    public final AudioController owner;

    public VolumeFadeOutListener(AudioController audioController) {
        this.owner = audioController;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AudioController audioController = this.owner;
        // The volume counts down from 0.4. For example, an animated value of 0.1 gives 0.3, and
        // 0.4 gives silence.
        float fFloatValue = 0.4f - ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MediaPlayer mediaPlayer = audioController.backgroundPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(fFloatValue, fFloatValue);
        }
    }
}
