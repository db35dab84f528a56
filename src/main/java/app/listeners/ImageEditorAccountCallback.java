/*
 * Account result callback for the image editor that casts the result to Account. It posts an
 * ImageEditorFilterRunnable carrying the activity, the account and any error to the
 * MainThreadExecutor's handler, so the follow-up runs there whichever thread delivered the result.
 */
package app.listeners;

import app.boards.ResultCallback;
import app.ui.MainThreadExecutor;
import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.repositories.entities.Account;

public final class ImageEditorAccountCallback implements ResultCallback {
    public final ImageEditorActivity activity;

    public ImageEditorAccountCallback(ImageEditorActivity imageEditorActivity) {
        this.activity = imageEditorActivity;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        ImageEditorActivity activity = this.activity;
        Account account = (Account) obj;
        MainThreadExecutor executor = MainThreadExecutor.InstanceHolder.instance;
        ImageEditorFilterRunnable runnable = new ImageEditorFilterRunnable(activity, th, account);
        executor.mainHandler.post(runnable);
    }
}
