/*
 * Success handler for a submission from a RecordFragment; the response model is ignored. It shows
 * a submitted-for-moderation snackbar over the fragment's view in the snack background colour. It
 * then shows the rate prompt when RatePrompt decides it is needed.
 */
package app.ui.callbacks;

import android.view.View;

import java.util.Objects;

import app.ui.RatePrompt;
import app.ui.BoardPreviewCallback;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.api.models.SubmissionResponseModel;
import sandbox.art.sandboyksksb.R;

public final class RecordSubmitSuccessConsumer implements Consumer {
    public final RecordFragment fragment;

    public RecordSubmitSuccessConsumer(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        RecordFragment recordFragment = this.fragment;
        SubmissionResponseModel responseModel = (SubmissionResponseModel) object;

        BoardPreviewCallback snackbarHelper = recordFragment.tracker;
        View view = recordFragment.getView();
        String string = recordFragment.getString(R.string.submitted_for_moderation);
        Objects.requireNonNull(snackbarHelper);
        // view.getResources() is called directly, so this must run while the fragment still has a
        // view.
        snackbarHelper.showSnackbar(view, string, view.getResources().getColor(R.color.snack_background), -1);
        new RatePrompt(recordFragment.getActivity()).showIfNeeded();
    }
}
