package app.listeners;

import app.ui.common.SelectionListener;

import sandbox.art.sandbox.activities.CollectionChoiceActivity;

/**
 * Callback that is notified when a selection in collection list was changed.
 */
public final class CollectionChoiceCallback implements SelectionListener {
  public final CollectionChoiceActivity activity;

  public CollectionChoiceCallback(CollectionChoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSelectionChanged() {
    // Every selection change, whatever it was, makes the activity observe its collections again.
    activity.observeCollections();
  }
}
