/*
 * Applies server-sent visual effects to the board renderer of a server board game. The sparkle
 * overlay and the flare layer are each rebuilt only when the incoming effect differs from the one
 * already shown, and removed when the effect has none. Once the layers are set, a finished board
 * gets its repeating animation started. Nothing happens while the fragment has no game view.
 */
package app.drawing.callbacks;

import java.util.Objects;

import app.game.render.PaintToolBase;
import app.game.render.anim.RepeatingAnimation;
import app.board.render.BoardRenderer;
import app.board.effects.FlareUpdater;
import app.board.effects.SparkleEffect;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;
import sandbox.art.sandbox.repositories.entities.UIEffect;

public final class EffectConsumer implements Consumer<UIEffect> {
    public final ServerBoardGameFragment fragment;

    public EffectConsumer(ServerBoardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(UIEffect effect) {
        if (this.fragment.gameView != null) {
            PaintToolBase gameController = this.fragment.gameView.getGameController();
            BoardRenderer renderer = gameController.renderer;
            // A renderer that is missing makes accept throw, which reaches the subscriber's error
            // path.
            Objects.requireNonNull(renderer);

            // Update drawing effect if changed (including to/from null)
            if (!effect.getResourcesUrls().isEmpty()) {
                // An equal effect keeps the existing layer object instead of rebuilding it.
                if (renderer.overlayLayer == null || !Objects.equals(renderer.overlayLayer.effect, effect)) {
                    renderer.overlayLayer = new SparkleEffect(effect);
                }
            } else if (renderer.overlayLayer != null) {
                renderer.overlayLayer = null;
            }

            // Update flare effect if changed as well
            if (effect.getFlareEffect() != null) {
                // The flare layer is compared through its own flare effect, and a new one is built
                // against the renderer's current board.
                if (renderer.extraLayer == null || !Objects.equals(renderer.extraLayer.flareEffect, effect.getFlareEffect())) {
                    renderer.extraLayer = new FlareUpdater(effect.getFlareEffect(), renderer.board);
                }
            } else if (renderer.extraLayer != null) {
                renderer.extraLayer = null;
            }

            // The repeating animation starts only on a complete board, after both layers are up to
            // date.
            if (this.fragment.boardService.isBoardComplete()) {
                RepeatingAnimation animation = gameController.repeatingAnimation;
                if (animation != null) {
                    animation.start();
                }
            }
        }
    }
}
