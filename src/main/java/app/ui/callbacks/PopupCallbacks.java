/*
 * Connects the outcomes of UsernameDialog to RecordFragment: a successful username step submits
 * the board, and an error shows the generic error text.
 */
package app.ui.callbacks;

import app.ui.dialogs.UsernameDialog;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

public class PopupCallbacks implements UsernameDialog.UsernameDialogCallbacks {
    public final RecordFragment fragment;

    public PopupCallbacks(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.submitBoard();
    }

    /**
     * Nothing happens on submit; the fragment acts only once the dialog reports success or an
     * error.
     */
    @Override
    public void onSubmit() {
    }

    @Override
    public void onError() {
        String string = fragment.getResources().getString(R.string.default_error_text);
        fragment.showError(string);
    }
}
