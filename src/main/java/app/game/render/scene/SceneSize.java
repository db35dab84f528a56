package app.game.render.scene;

/**
 * Width and height of the game scene's view, in pixels.
 */
public class SceneSize {
    public float width;
    public float height;
}
