/*
 * Takes a submission response and opens a chooser for a share intent built from its share URL,
 * titled with the invite-to-color string.
 */
package app.ui.callbacks;

import android.content.Intent;

import app.image.AppUtils;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandboyksksb.R;

public final class ShareInviteHandler implements Consumer {
  public final RecordFragment fragment;

  @Override public final void accept(Object p1) {
    SubmissionResponseModel response = (SubmissionResponseModel) p1;
    // The chooser is started for a result with request code 101, so the fragment's result callback
    // can match its return by that code.
    fragment.startActivityForResult(Intent.createChooser(
        AppUtils.createShareIntent(fragment.getContext(), response.getShareUrl()),
        fragment.getContext().getString(R.string.invite_to_color)),
        101);
  }
  public ShareInviteHandler(RecordFragment fragment){
  super();
  this.fragment=fragment;
}
}
