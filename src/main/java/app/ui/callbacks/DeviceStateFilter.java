/*
 * Rx predicate that lets a device state pass only while the session store reports that hints are
 * enabled; the device state itself is never read.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class DeviceStateFilter implements io.reactivex.functions.Predicate<DeviceStateModel> {
  public final HintsBoardsFragment fragment;

  public DeviceStateFilter(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean test(DeviceStateModel deviceStateModel) {
    BoardsListFragment fragment = this.fragment;
    return fragment.sessionStore.areHintsEnabled();
  }
}
