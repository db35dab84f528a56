package app.ui.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertController;

import app.settings.items.ListItem;

import sandbox.art.sandboyksksb.R;

public class SingleChoiceDialog {

    /**
     * Receives the tapped row's index, 0-based in choices.items order.
     */
    public interface OnChoiceListener {
        void onChoose(final int index);
    }

    public final ListItem choices;
    public final Context context;
    public b.b.c.g_2 dialog;
    public OnChoiceListener listener;

    public SingleChoiceDialog(Context context, ListItem choices) {
        this.context = context;
        this.choices = choices;
    }

    public void show() {
        final b.b.c.g_2.a_2 builder = new b.b.c.g_2.a_2(context);
        builder.a.e = choices.title;
        // The array is sized to the list, so an empty list gives an empty array.
        final String[] cs = new String[choices.items.size()];
        choices.items.toArray(cs);
        int checkedItem = choices.maxCount;
        ChoiceClickListener clickListener = new ChoiceClickListener(this);
        AlertController.b_2 params = builder.a;
        params.n = cs;
        params.p = clickListener;
        params.s = checkedItem;
        params.r = true;
        builder.d(
                R.string.settings_dialog_negative_cancel_button,
                CancelChoiceListener.INSTANCE);
        // Kept in the field because ChoiceClickListener dismisses through it, so show must run
        // before any click.
        dialog = builder.a();
        dialog.show();
    }
}
