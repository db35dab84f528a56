/*
 * Gives a button a rounded background that changes colour while pressed. All the work happens in
 * the constructor, and the object keeps no state.
 */
package app.ui.subscription;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import app.image.AppUtils;

public class ButtonStateBackground {

	public ButtonStateBackground(final Button button, final int background, final int backgroundPressed, final int rounding) {
		// rounding is given in dp and converted to a pixel radius shared by both states.
		final float radius = AppUtils.dpToPx(rounding);
		final GradientDrawable stateNormal = new GradientDrawable();
		stateNormal.setColor(background);
		stateNormal.setCornerRadius(radius);
		final GradientDrawable statePressed = new GradientDrawable();
		statePressed.setColor(backgroundPressed);
		statePressed.setCornerRadius(radius);

		final StateListDrawable states = new StateListDrawable();
		// The pressed entry must come before the empty set, because a StateListDrawable uses the
		// first matching entry and the empty set matches every state.
		states.addState(new int[]{android.R.attr.state_pressed}, statePressed);
		states.addState(new int[]{}, stateNormal);

		button.setBackground(states);
	}
}
