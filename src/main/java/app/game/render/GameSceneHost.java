package app.game.render;

/**
 * Host of the game scene.
 */
public interface GameSceneHost {
}
