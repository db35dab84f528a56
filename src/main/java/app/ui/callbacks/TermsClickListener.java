/*
 * Handles the submit tap in RecordFragment by checking two things on the account: whether a
 * username is set and whether the terms agreement has been accepted. With both, the board is
 * submitted at once. With a username but no agreement, a non-cancelable terms dialog is shown
 * whose accept button goes to AgreementDialogListener. Without a username, UsernameDialog opens
 * and PopupCallbacks submits once it succeeds.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import app.boards.CommonPreferences;
import app.ui.dialogs.UsernameDialog;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public final class TermsClickListener implements View.OnClickListener {
    public final RecordFragment fragment;

    public TermsClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        RecordFragment instance = this.fragment;
        // Without a loaded account neither check can run, so only the generic error is shown.
        if (instance.account == null) {
            String string = instance.getResources().getString(R.string.default_error_text);
            instance.showError(string);
            return;
        }
        if (CommonPreferences.getInstance().isAgreementAccepted() && instance.account.hasProperty(Account.Property.USERNAME_IS_SET)) {
            instance.submitBoard();
        } else if (instance.account.hasProperty(Account.Property.USERNAME_IS_SET) && !CommonPreferences.getInstance().isAgreementAccepted()) {
            String termsClickable = instance.getString(R.string.terms_of_service_clickable_text);
            // The clickable phrase is placed inside the full terms text so that it can be found
            // again below.
            String termsText = instance.getString(R.string.terms_of_service_text, termsClickable);
            SpannableString spanTermsText = new SpannableString(termsText);
            androidx.fragment.app.FragmentActivity activity = instance.getActivity();
            TermsSpan termsSpan = new TermsSpan(instance, activity);
            // indexOf finds the first occurrence; a phrase 16 characters long starting at 30 gets
            // a span from 30 to 46. If a translation leaves the phrase out, indexOf gives -1 and
            // no span is set, so the text still shows but nothing in it is clickable.
            int termsStart = termsText.indexOf(termsClickable);
            if (termsStart != -1) {
                spanTermsText.setSpan(termsSpan, termsStart, termsStart + termsClickable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(instance.getContext());
            builder.setTitle(R.string.terms_of_service);
            builder.setMessage(spanTermsText);
            // Because the dialog is not cancelable, back and outside taps cannot close it, and the
            // user must accept or cancel.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.terms_of_service_accept, new AgreementDialogListener(instance));
            // Cancel only dismisses the dialog; the board is not submitted.
            builder.setNegativeButton(R.string.terms_of_service_cancel, DismissDialogListener.INSTANCE);
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Make the links in the message clickable
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            // The message view is looked up only after show(), once the dialog's views exist, and
            // the null check covers a layout without one.
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setLinkTextColor(instance.getResources().getColor(R.color.dialog_link));
            }

            // Button colours are also set after show(), once the buttons exist; a null button is
            // left unstyled.
            Button negativeButton = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTextColor(instance.getResources().getColor(R.color.dialog_negative_button));
            }

            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(instance.getResources().getColor(R.color.dialog_positive_button));
            }
        } else {
            // PopupCallbacks submits the board once the username dialog reports success.
            new UsernameDialog(instance.getActivity(), instance.ownerResolver, instance.account, new PopupCallbacks(instance)).show();
        }
    }
}
