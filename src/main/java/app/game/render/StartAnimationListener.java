/*
 * When the callback fires, whatever its argument, this starts the fade animator held in the tool's
 * state.
 */
package app.game.render;

import app.scene.fill.Callback;

public final class StartAnimationListener implements Callback {
    public final PaintToolBase host;

    public StartAnimationListener(PaintToolBase instance) {
        this.host = instance;
    }

    @Override
    public final void accept(Object object) {
        host.state.fadeAnimator.start();
    }
}
