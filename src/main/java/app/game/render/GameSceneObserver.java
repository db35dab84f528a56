package app.game.render;

/**
 * Marker interface for game scene observers.
 */
public interface GameSceneObserver {
}
