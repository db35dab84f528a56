/*
 * When run, this resumes background audio on the controller only if it is still marked started;
 * otherwise it does nothing.
 */
package app.game.render;

public final class PendingStopRunnable implements Runnable {
    public final AudioController host;

    public PendingStopRunnable(AudioController instance) {
        this.host = instance;
    }

    @Override
    public final void run() {
        AudioController instance = this.host;
        if(instance.started) {
            instance.playBackground();
        }
    }
}
