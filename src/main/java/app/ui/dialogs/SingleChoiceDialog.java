/*
 * Single-choice list dialog over a ListItem: show builds the options from its items under its
 * title, and ChoiceClickListener closes the dialog and reports the chosen index to the optional
 * listener. Cancel closes it without reporting anything.
 */
package app.ui.dialogs;

import android.content.Context;


import app.settings.items.ListItem;

import sandbox.art.sandboyksksb.R;

public class SingleChoiceDialog {

    public interface OnChoiceListener {
        void onChoose(final int index);
    }

    public final ListItem choices;
    public final Context context;
    public androidx.appcompat.app.AlertDialog dialog;
    public OnChoiceListener listener;

    public SingleChoiceDialog(Context context, ListItem choices) {
        this.context = context;
        this.choices = choices;
    }

    public void show() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(choices.title);
        final String[] cs = new String[choices.items.size()];
        choices.items.toArray(cs);
        // choices.maxCount is passed as the preselected position; AlertDialog shows no selection
        // for -1.
        int checkedItem = choices.maxCount;
        ChoiceClickListener clickListener = new ChoiceClickListener(this);
        builder.setSingleChoiceItems(cs, checkedItem, clickListener);
        builder.setNegativeButton(
                R.string.settings_dialog_negative_cancel_button,
                CancelChoiceListener.INSTANCE);
        // Kept in a field because ChoiceClickListener dismisses the dialog through its owner.
        dialog = builder.create();
        dialog.show();
    }
}
