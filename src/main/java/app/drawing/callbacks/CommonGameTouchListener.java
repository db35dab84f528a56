/*
 * Touch listener that tells the fragment the board is loaded on each finger-down event and never
 * consumes the touch.
 */
package app.drawing.callbacks;

import android.view.MotionEvent;
import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class CommonGameTouchListener implements View.OnTouchListener {
    public final CommonGameFragment fragment;

    public CommonGameTouchListener(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CommonGameFragment fragment = this.fragment;
        // 0 is MotionEvent.ACTION_DOWN; moves, ups and pointer events return at once.
        if (event.getAction() != 0) {
            return false;
        }
        fragment.notifyBoardLoaded();
        // Returning false leaves the event to the view's other touch handling.
        return false;
    }
}
