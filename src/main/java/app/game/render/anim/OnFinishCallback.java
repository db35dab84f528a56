package app.game.render.anim;

/**
 * Describes interface which handles animation result events.
 */
public interface OnFinishCallback {

    /**
     * May be called on every animation tick, not only at the end.
     */
    void onFinish();

}
