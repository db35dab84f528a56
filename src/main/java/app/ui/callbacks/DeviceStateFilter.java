package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class DeviceStateFilter implements g.c.e0.f_2<DeviceStateModel> {
  public final HintsBoardsFragment fragment;

  public DeviceStateFilter(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean test(DeviceStateModel deviceStateModel) {
    BoardsListFragment fragment = this.fragment;
    return fragment.sessionStore.hasSession();
  }
}
