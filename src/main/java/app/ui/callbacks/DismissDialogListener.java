/*
 * A shared, stateless click listener that dismisses its dialog, whichever button is pressed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	public static final DismissDialogListener INSTANCE = new DismissDialogListener();

	@Override
	public void onClick(@NonNull final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
	}
}
