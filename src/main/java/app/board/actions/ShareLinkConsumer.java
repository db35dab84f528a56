/*
 * Success handler for ShareLinkAction: if the activity is still alive, it starts a plain-text
 * share with the app name as subject and the app name, a space and the link URL as body.
 */
package app.board.actions;

import android.app.Activity;
import android.content.Intent;

import sandbox.art.sandbox.api.models.BoardLinkModel;
import sandbox.art.sandboyksksb.R;

public final class ShareLinkConsumer implements io.reactivex.functions.Consumer {
    public final ShareLinkAction handler;

    public ShareLinkConsumer(ShareLinkAction handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object object) {
        BoardLinkModel model = (BoardLinkModel) object;
        if (handler.activityRef.get() != null) {
            Activity activity = handler.activityRef.get();
            // The same string serves as both the chooser title and the message text, so for a URL
            // u it reads app name + " " + u.
            String title = activity.getString(R.string.app_name) + " " + ((BoardLinkModel) model).getShareUrl();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, title);
            activity.startActivityForResult(Intent.createChooser(intent, title), 101);
        }
    }
}
