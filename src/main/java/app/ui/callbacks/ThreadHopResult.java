/*
 * Callback that receives a board list result and its error on any thread. It re-posts both to the
 * activity's UI thread as a BoardListResultTask for the HintsBoardsFragment.
 */
package app.ui.callbacks;

import android.app.Activity;

import java.util.Objects;

import app.boards.BoardListResult;
import app.boards.ResultCallback;
import app.ui.callbacks2.ToggleCallbacks;

public final class ThreadHopResult implements ResultCallback {
    public final HintsBoardsFragment presenter;
    public final androidx.fragment.app.FragmentActivity activity;
    public final ToggleCallbacks callback;

    public ThreadHopResult(HintsBoardsFragment presenter, androidx.fragment.app.FragmentActivity activity, ToggleCallbacks callback) {
        this.presenter = presenter;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        HintsBoardsFragment lifecycleable = this.presenter;
        Activity activity = this.activity;
        ToggleCallbacks appCompatActivity = this.callback;
        BoardListResult boardListResult = (BoardListResult) obj;
        // A null presenter fails here, on the calling thread, instead of later inside the posted
        // task.
        Objects.requireNonNull(lifecycleable);
        // The result and the error, either of which may be null, travel unchanged to the task,
        // which handles each combination.
        activity.runOnUiThread(new BoardListResultTask(lifecycleable, boardListResult, appCompatActivity, th));
    }
}
