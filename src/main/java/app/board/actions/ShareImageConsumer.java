/*
 * Success handler for ShareImageAction: if the activity is still alive, it builds a share intent
 * for the response's share URL and opens a chooser titled with the invite text.
 */
package app.board.actions;

import android.app.Activity;
import android.content.Intent;

import app.image.AppUtils;

import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandboyksksb.R;

public final class ShareImageConsumer implements io.reactivex.functions.Consumer {
    public final ShareImageAction handler;

    public ShareImageConsumer(ShareImageAction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object object) {
        // The result must be a SubmissionResponseModel, or the cast throws.
        SubmissionResponseModel model = (SubmissionResponseModel) object;
        if (handler.activityRef.get() != null) {
            Activity activity = handler.activityRef.get();
            Intent intent = AppUtils.createShareIntent(activity, model.getShareUrl());
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.invite_to_color)), 101);
        }
    }
}
