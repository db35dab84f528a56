/*
 * Game surface listener that passes each relative zoom value straight to the fragment's brightness
 * setter. State changes are ignored.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.game.GameSurfaceViewListener;

public class ZoomSurfaceListener implements GameSurfaceViewListener {

    public final CommonGameFragment fragment;

    public ZoomSurfaceListener(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(State state) {
    }

    @Override
    public void onZoomChanged(float relativeZoom) {
        fragment.setBrightness(relativeZoom);
    }

}
