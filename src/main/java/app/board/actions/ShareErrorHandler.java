/*
 * Error consumer for the share-link request: it ignores the error itself and shows the default
 * error text, if the activity is still alive and is a BaseActivity.
 */
package app.board.actions;

import android.app.Activity;

import app.listeners.BaseActivity;

import sandbox.art.sandboyksksb.R;

public final class ShareErrorHandler implements io.reactivex.functions.Consumer {
    public final ShareLinkAction handler;

    public ShareErrorHandler(ShareLinkAction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object object) {
        Activity activity = handler.activityRef.get();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showMessage(activity.getString(R.string.default_error_text));
        }
    }
}
