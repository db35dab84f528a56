/*
 * Predicate on device-state events whose answer depends only on whether hints are enabled in the
 * fragment's session store; the contents of the event play no part.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class DeviceStatePredicate implements io.reactivex.functions.Predicate<DeviceStateModel> {
  public final HintsBoardsFragment fragment;

  public DeviceStatePredicate(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean test(DeviceStateModel deviceStateModel) {
    BoardsListFragment fragment = this.fragment;
    return fragment.sessionStore.areHintsEnabled();
  }
}
