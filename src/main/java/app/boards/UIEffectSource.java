/*
 * Loads a UI effect by id from the API and converts it to a UIEffect.
 */
package app.boards;

import android.content.Context;

import app.api.client.ApiClient;
import app.storage.UIEffectStorage;

import sandbox.art.sandbox.repositories.entities.UIEffect;
import io.reactivex.Single;

public class UIEffectSource {
  public final UIEffectStorage storage;

  public final ApiClient apiClient;

  public UIEffectSource(Context context) {
    storage = new UIEffectStorage(context);
    apiClient = ApiClient.getInstance(context);
  }

  public final Single<UIEffect> loadEffect(String flareId) {
    // Restricted API Single, then fetch of the model, then mapping to UIEffect (URL checks can
    // fail here), then resource handling, then SingleIoTransformer scheduling. Nothing runs until
    // the Single is subscribed.
    final Single<UIEffect> local = apiClient.createRestrictedSingle()
        .flatMap(new UiEffectFetcher(flareId))
        .map(UIEffectMapper.instance)
        .flatMap(new EffectResourcesMapper(this, flareId))
        .compose(SingleIoTransformer.instance);
    return local;
  }
}
