package app.game.render;

import android.view.MotionEvent;

/**
 * Describes an interface for a basic touch listener.
 */
public interface TouchListener {

    /**
     * Processes new touch events.
     * @param e Touch event.
     * @return {@code true} if event was handled
     */
    boolean onTouch(MotionEvent e);

}
