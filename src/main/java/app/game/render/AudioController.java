/*
 * Plays per-preset sound effects through a SoundPool and loops one background track through a
 * MediaPlayer, fading its volume between 0 and 0.4 with one shared animator while tracking audio
 * focus. loadSounds releases everything and loads the new preset's files. playBackground requests
 * focus and fades in. fadeOutBackground fades out, then pauses and gives up focus. The started
 * flag, set by playBackground and cleared by stopBackground, decides whether focus changes and
 * enabled-state callbacks may resume or pause the track. One instance is built through
 * SingletonHolder and registers itself with the activity tracker.
 */
package app.game.render;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import app.boards.ColoringPresetRepository;
import app.core.AppController;
import app.core.TrackingListener;
import app.image.AppUtils;

import sandbox.art.sandbox.repositories.entities.ColoringPreset;

/**
 * Applications audio controller.
 */
public class AudioController implements AudioManager.OnAudioFocusChangeListener, TrackingListener
{
    /**
     * True from playBackground until stopBackground; release and stopSounds leave it unchanged.
     */
    public boolean started;
    /** Sound repository. */
    public final ColoringPresetRepository soundRepository;
    /** Sound pool. */
    public SoundPool soundPool;
    /** Background music player. */
    public MediaPlayer backgroundPlayer;
    /** Sound id. */
    public int tapSoundId;
    /**
     * SoundPool ids, and playSound skips any id of zero or below. A file missing at load leaves
     * the id at zero.
     */
    public int doubleTapSoundId;
    public int tapMissSoundId;
    public int paletteChangeSoundId;
    /** Audio manager. */
    public final AudioManager audioManager;
    /** Fade animator. */
    public final ValueAnimator fadeAnimator;
    /** Audio focus state. */
    public boolean hasAudioFocus;
    /**
     * Main-looper handler used for the delayed resume; onEnabledChanged clears all of its
     * callbacks before posting again or fading out.
     */
    public final Handler mainHandler;

    /**
     * Resumes the track only if started is still true when it runs, so a stopBackground during the
     * delay wins.
     */
    private static final class DelayedResumeRunnable implements Runnable {
        private final AudioController controller;

        private DelayedResumeRunnable(AudioController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            if (controller.started) {
                controller.playBackground();
            }
        }
    }

    /**
     * Holder class: INSTANCE is built, and the controller registers as a tracker listener, on
     * first access to this class.
     */
    public static class SingletonHolder {

        public static final AudioController INSTANCE = new	AudioController();
    }

    private static final class VolumeFadeInListener implements ValueAnimator.AnimatorUpdateListener {
        private final AudioController controller;

        private VolumeFadeInListener(AudioController controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value runs from 0 to 0.4, so the volume rises from silence to 0.4 over
            // 700 ms.
            float value = ((Float) animation.getAnimatedValue()).floatValue();
            controller.backgroundPlayer.setVolume(value, value);
        }
    }

    private static final class VolumeFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
        private final AudioController controller;

        private VolumeFadeOutListener(AudioController controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Inverts the same 0 to 0.4 range: at 0.1 the volume is 0.3, and at the end it is 0.
            float value = 0.4f - ((Float) animation.getAnimatedValue()).floatValue();
            controller.backgroundPlayer.setVolume(value, value);
        }
    }

    /**
     * Cancels the fade animation and removes all of its listeners.
     */
    public final void stopFade() {
        // Cancelling before removing listeners lets an unfinished fade-out still run its end
        // callback, which pauses the player and gives up focus.
        fadeAnimator.cancel();
        fadeAnimator.removeAllUpdateListeners();
        fadeAnimator.removeAllListeners();
    }

    public void loadSounds(ColoringPreset preset) {
        // Releases the old pool and player first, so each call starts with no sounds loaded.
        release();
        // At most five sounds play at once; the last argument is the sample-rate quality.
        soundPool = new SoundPool(5, 3, 0);
        // Zeroing the ids stops ids from the old pool being played through the new one when a file
        // is missing.
        tapSoundId = doubleTapSoundId = tapMissSoundId = paletteChangeSoundId = 0;
        File tapFile = soundRepository.fileStore.getPresetFile(preset.getId(), preset.getTapSoundUrl());
        if (tapFile != null) {
            tapSoundId = soundPool.load(tapFile.getAbsolutePath(), 1);
        }
        File doubleTapFile = soundRepository.fileStore.getPresetFile(preset.getId(), preset.getDoubleTapSoundUrl());
        if (doubleTapFile != null) {
            doubleTapSoundId = soundPool.load(doubleTapFile.getAbsolutePath(), 1);
        }
        File tapMissFile = soundRepository.fileStore.getPresetFile(preset.getId(), preset.getTapMissSoundUrl());
        if (tapMissFile != null) {
            tapMissSoundId = soundPool.load(tapMissFile.getAbsolutePath(), 1);
        }
        File paletteChangeFile = soundRepository.fileStore.getPresetFile(preset.getId(), preset.getPaletteChangeSoundUrl());
        if (paletteChangeFile != null) {
            paletteChangeSoundId = soundPool.load(paletteChangeFile.getAbsolutePath(), 1);
        }
        try {
            File backFile = soundRepository.fileStore.getPresetFile(preset.getId(), preset.getBackgroundSoundUrl());
            if (backFile != null) {
                backgroundPlayer = new MediaPlayer();
                backgroundPlayer.setAudioStreamType(3);
                backgroundPlayer.setDataSource(backFile.getAbsolutePath());
                // prepare is synchronous; if it or setDataSource throws IOException, the catch
                // releases the half-built player and leaves it null, so later background calls do
                // nothing.
                backgroundPlayer.prepare();
                backgroundPlayer.setLooping(true);
                // Starts silent so the fade-in in playBackground rises from zero.
                backgroundPlayer.setVolume(0.0f, 0.0f);
            }
        } catch (IOException e) {
            if (backgroundPlayer != null) {
                backgroundPlayer.release();
            }
            backgroundPlayer = null;
        }
    }

    public void fadeOutBackground() {
        stopFade();
        if (backgroundPlayer != null) {
            // stopFade above cleared the earlier listeners, so only this fade-out drives the
            // shared animator.
            fadeAnimator.addUpdateListener(new VolumeFadeOutListener(this));
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pauses rather than stops, so playBackground can start the prepared player
                    // again.
                    backgroundPlayer.pause();
                    if (hasAudioFocus) {
                        audioManager.abandonAudioFocus(AudioController.this);
                        hasAudioFocus = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            fadeAnimator.start();
        }
    }

    public void playBackground() {
        // Set even when no track is loaded.
        started = true;
        stopFade();
        if (backgroundPlayer != null) {
            boolean focusGranted = true;
            // Focus counts as held only when the request returns AUDIOFOCUS_REQUEST_GRANTED; any
            // other result clears hasAudioFocus, which also silences playSound.
            if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusGranted = false;
            }
            hasAudioFocus = focusGranted;
            // Starts and fades in only a player that is not already playing; without focus,
            // nothing starts.
            if (hasAudioFocus && !backgroundPlayer.isPlaying()) {
                backgroundPlayer.start();
                fadeAnimator.addUpdateListener(new VolumeFadeInListener(this));
                fadeAnimator.start();
            }
        }
    }

    public final void playSound(int soundId) {
        // Skips ids of zero or below, a released pool and any time without focus; plays at full
        // volume with priority 0, no loop and normal rate.
        if (soundId > 0 && soundPool != null && hasAudioFocus) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void release() {
        if (hasAudioFocus) {
            audioManager.abandonAudioFocus(this);
            hasAudioFocus = false;
        }
        // stopFade runs while the player still exists, because cancelling a fade-out calls its end
        // callback, and that callback pauses backgroundPlayer.
        stopFade();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (backgroundPlayer != null) {
            if (backgroundPlayer.isPlaying()) {
                backgroundPlayer.stop();
            }
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Ignored unless started.
        if (started) {
            if (enabled) {
                // Clears any pending resume, so repeated toggles within 500 ms leave at most one
                // queued.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(new DelayedResumeRunnable(this), 500);
            } else {
                mainHandler.removeCallbacksAndMessages(null);
                fadeOutBackground();
            }
        }
    }

    /**
     * Releases the loaded sounds and the background player before another preset is loaded.
     */
    public void stopSounds() {
        release();
    }

    public void stopBackground() {
        // Clearing started keeps a pending delayed resume and later focus gains from restarting
        // the track.
        started = false;
        fadeOutBackground();
    }

    /**
     * Private, so instances come only from SingletonHolder. fadeAnimator is shared by fade-in and
     * fade-out, which swap its listeners each time.
     */
    private AudioController() {
        Context context = AppController.getContext();
        this.soundRepository = AppUtils.getUserStore(context);
        this.fadeAnimator = ValueAnimator.ofFloat(0.0f, 0.4f).setDuration(700);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AppController.init(AppController.getApplication()).activityTracker.listeners.add(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // All three loss kinds pause the track without a fade and block playSound; a gain restarts
        // it at its current volume. Other values are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                hasAudioFocus = false;
                if (started) {
                    stopFade();
                    if (backgroundPlayer != null) {
                        backgroundPlayer.pause();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                hasAudioFocus = true;
                if (started) {
                    stopFade();
                    if (backgroundPlayer != null && !backgroundPlayer.isPlaying()) {
                        backgroundPlayer.start();
                    }
                }
                break;
        }
    }

}
