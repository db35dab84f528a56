/*
 * Turns a file into an upload call by wrapping it as a multipart/form-data request body and
 * flat-mapping the restricted API Single through SettingsUploadMapper with that body. It returns a
 * Single, so it belongs in an Rx flatMap.
 */
package app.listeners;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.api.client.ApiClient;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Uploads an avatar file.
 */
public final class AvatarUploadFunction implements io.reactivex.functions.Function {
  public final SettingsActivity activity;

  public AvatarUploadFunction(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object apply(Object input) {
    File file = (File) input;
    final RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    return ApiClient.getInstance(activity.getApplicationContext())
        .createRestrictedSingle()
        .flatMap(new SettingsUploadMapper(fileBody));
  }
}
