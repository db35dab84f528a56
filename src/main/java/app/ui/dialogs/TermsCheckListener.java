/*
 * Re-evaluates the username dialog's confirm button on each checkbox toggle; the checked state is
 * read back by updateConfirmButton instead of being taken from the event.
 */
package app.ui.dialogs;

import android.widget.CompoundButton;

public final class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final UsernameDialog owner;

    /** Constructs the instance. */
    public TermsCheckListener(UsernameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.updateConfirmButton();
    }
}
