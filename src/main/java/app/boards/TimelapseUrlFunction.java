/*
 * Saves a new DeviceStateModel and decides whether a timelapse title URL should be fetched,
 * returning a Maybe with that URL or an empty Maybe. The previous state is loaded before saving so
 * that isTimelapseUpdated compares old against new. A disabled feature deletes the stored title
 * and gives empty; an enabled and updated feature deletes it and gives the model's URL; otherwise
 * nothing changes.
 */
package app.boards;

import io.reactivex.Maybe;

import util.log.Logger;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class TimelapseUrlFunction implements Function {
    public final DeviceStateManager deviceStateManager;

    public TimelapseUrlFunction(DeviceStateManager deviceStateManager) {
        this.deviceStateManager = deviceStateManager;
    }

    @Override
    public final Object apply(Object obj) {
        DeviceStateManager deviceStateManager = this.deviceStateManager;
        DeviceStateModel deviceStateModel = (DeviceStateModel) obj;
        String url = null;
        try {
            DeviceStateModel previousState = deviceStateManager.stateStorage.loadState();
            deviceStateManager.stateStorage.saveState(deviceStateModel);
            if (!deviceStateModel.getFeatures().getTimelapseTitles().getEnabled()) {
                deviceStateManager.stateStorage.deleteTitle();
            } else if (deviceStateManager.isTimelapseUpdated(previousState, deviceStateModel)) {
                deviceStateManager.stateStorage.deleteTitle();
                url = deviceStateModel.getFeatures().getTimelapseTitles().getUrl();
            }
        } catch (Exception e) {
            // Any exception is logged, and because url is assigned last in the try block, a
            // failure always ends in an empty Maybe.
            Logger.logException(e);
        }
        return url == null ? Maybe.empty() : Maybe.just(url);
    }
}
