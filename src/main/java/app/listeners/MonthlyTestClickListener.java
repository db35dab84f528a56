/*
 * Selects the monthly test subscription tier by passing its fixed product id to selectTier when
 * the view is clicked.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.InAppActivity;

/**
 * Selects the monthly test tier on click.
 */
public final class MonthlyTestClickListener implements View.OnClickListener {
  public final InAppActivity activity;

  public MonthlyTestClickListener(InAppActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.selectTier("art.sandbox.subs.month.test");
  }
}
