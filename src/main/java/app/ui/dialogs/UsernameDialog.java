/*
 * Dialog for editing the account's user name and, while the terms are not yet accepted, ticking an
 * agreement checkbox. show builds the view and buttons, updateConfirmButton enables saving from
 * the text and the checkbox, and SaveUsernameListener sends the result. Outcomes come back through
 * UsernameDialogCallbacks as onSubmit, then onSuccess or onError.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import app.boards.AccountStore;
import app.boards.CommonPreferences;

import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

/**
 * UI dialog to set the user name.
 */
public class UsernameDialog {

    public interface UsernameDialogCallbacks {
        /** Called when OK button is clicked. */
        void onSubmit();

        /** Called when the call to the backend fails. */
        void onError();

        /** Called when the call to the backend succeeds. */
        void onSuccess();
    }

    public final Activity activity;
    public final Account account;
    /**
     * The view fields stay null until show() runs; updateConfirmButton and the listeners read
     * them, so they are only usable after show.
     */
    public AppCompatEditText usernameInput;
    /**
     * Assigned only when the agreement is not yet accepted; updateConfirmButton reads it only in
     * that same case, so it is never dereferenced while null.
     */
    public AppCompatCheckBox termsCheckBox;
    public View dialogView;
    public androidx.appcompat.app.AlertDialog dialog;
    public final UsernameDialogCallbacks callbacks;
    public final AccountStore repository;
    /**
     * Read once in the constructor; a later change of the stored preference does not reach a
     * dialog already built.
     */
    public final boolean agreementAccepted;

    public UsernameDialog(
            Activity activity,
            AccountStore repository,
            Account account,
            UsernameDialogCallbacks callbacks) {
        this.activity = activity;
        this.account = account;
        this.callbacks = callbacks;
        this.repository = repository;
        this.agreementAccepted = CommonPreferences.getInstance().isAgreementAccepted();
    }

    public void show() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_edit_username_title);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        dialogView = layoutInflater.inflate(R.layout.dialog_edit_user_name, null);

        usernameInput = (AppCompatEditText) dialogView.findViewById(R.id.user_name);
        if (account.getUsername() != null) {
            usernameInput.setText(account.getUsername());
            usernameInput.setSelection(account.getUsername().length());
        }

        // The filter blocks typing beyond MAX_USERNAME_LENGTH characters instead of rejecting a
        // long name later.
        usernameInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(Account.MAX_USERNAME_LENGTH)});
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));

        // If not yet agreed to the terms:
        if (!agreementAccepted) {
            // Add a checkbox and a clickable text link to the dialog:
            String link_text = activity.getString(R.string.terms_of_service_clickable_text);
            String full_text = activity.getString(R.string.terms_of_service_text, link_text);
            SpannableString spannedString = new SpannableString(full_text);
            ClickableSpan clickableSpan = new TermsSpan(this);
            int pos_start = full_text.indexOf(link_text);
            if (pos_start != -1) {
                spannedString.setSpan(
                        clickableSpan,
                        pos_start, pos_start + link_text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            termsCheckBox = dialogView.findViewById(R.id.terms_checkbox);
            termsCheckBox.setOnCheckedChangeListener(new TermsCheckListener(this));
            TextView terms_text_view = dialogView.findViewById(R.id.terms_text);
            terms_text_view.setText(spannedString);
            terms_text_view.setMovementMethod(LinkMovementMethod.getInstance());
            terms_text_view.setLinkTextColor(activity.getResources().getColor(R.color.dialog_link));
            dialogView.findViewById(R.id.terms_wrapper).setVisibility(View.VISIBLE);
        }

        builder.setView(dialogView);
        builder.setPositiveButton(
                R.string.dialog_edit_username_positive_button,
                new SaveUsernameListener(this));
        builder.setNegativeButton(
                R.string.settings_dialog_negative_cancel_button,
                DismissDialogListenerAlt.INSTANCE);

        dialog = builder.create();
        Window w = dialog.getWindow();
        // Resizes the window for the keyboard and opens the keyboard together with the dialog.
        w.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );

        dialog.show();

        // getButton returns null until the dialog is shown, so disabling happens after show; the
        // button starts disabled when there is no name, the name is shorter than the minimum, or
        // the terms still need ticking.
        if (account.getUsername() == null
                || account.getUsername().length() < Account.MIN_USERNAME_LENGTH
                || !agreementAccepted) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    public void updateConfirmButton() {
        // Spaces are removed before counting, so with a minimum of 3 the text "a b" counts 2 and
        // keeps the button disabled.
        String username = usernameInput.getText().toString().replace(" ", "");
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Enabled only when the counted length reaches the minimum and the agreement is either
        // already accepted or the checkbox is ticked.
        if (username.length() >= Account.MIN_USERNAME_LENGTH) {
            if (agreementAccepted) {
                b.setEnabled(true);
            } else {
                if (termsCheckBox.isChecked()) {
                    b.setEnabled(true);
                } else {
                    b.setEnabled(false);
                }
            }
        } else {
            b.setEnabled(false);
        }
    }
}
