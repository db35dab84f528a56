/*
 * Closes the collection-choice screen by finishing its activity when the close button is clicked.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;

/**
 * Listens to clicks on a collection close button.
 */
public final class CollectionCloseClickListener implements View.OnClickListener {
  public final CollectionChoiceActivity activity;

  public CollectionCloseClickListener(CollectionChoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
