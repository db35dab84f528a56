/*
 * Acts as a repeating-animation observer that only keeps the paint tool it was built with.
 */
package app.game.render;

import app.game.render.anim.RepeatingAnimation;

public final class AnimationCallbackHolder implements RepeatingAnimation.Observer {
    public final PaintToolBase host;

    public AnimationCallbackHolder(PaintToolBase instance) {
        this.host = instance;
    }
}
