/*
 * Maps any device state to the hints held in the app's preview cache, ignoring the incoming model;
 * it is exposed as a single static instance.
 */
package app.ui.callbacks;

import app.core.AppController;
import app.image.AppUtils;
import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class DeviceStateMapper implements io.reactivex.functions.Function<DeviceStateModel, Object> {
  public static final DeviceStateMapper instance = new DeviceStateMapper();

  @Override
  public final Object apply(DeviceStateModel deviceStateModel) {
    return AppUtils.getPreviewCache(AppController.getContext()).getHints();
  }
}
