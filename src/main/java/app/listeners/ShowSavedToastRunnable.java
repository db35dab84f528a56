/*
 * Runnable that shows the saved-video toast without stacking copies. A new toast is made and shown
 * only when none is stored, its view is null, or its view is no longer shown. The toast is then
 * kept on the activity for the next check.
 */
package app.listeners;

import android.widget.Toast;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import sandbox.art.sandbox.activities.CongratulationsActivity.SaveHandler;
import sandbox.art.sandboyksksb.R;

public final class ShowSavedToastRunnable implements Runnable {
    public final SaveHandler holder;

    public ShowSavedToastRunnable(SaveHandler saveHandler) {
        this.holder = saveHandler;
    }

    @Override
    public final void run() {
        CongratulationsActivity congratulationsActivity = this.holder.activity;
        Toast toast = congratulationsActivity.savedToast;
        if (toast == null || toast.getView() == null || !congratulationsActivity.savedToast.getView().isShown()) {
            congratulationsActivity.savedToast = Toast.makeText(congratulationsActivity, congratulationsActivity.getString(R.string.sharing_video_saved), Toast.LENGTH_SHORT);
            congratulationsActivity.savedToast.show();
        }
    }
}
