package app.boards;

import android.content.Context;

import app.api.client.ApiClient;
import app.storage.UIEffectStorage;

import sandbox.art.sandbox.repositories.entities.UIEffect;

public class UIEffectSource {
  public final UIEffectStorage storage;

  public final ApiClient apiClient;

  public UIEffectSource(Context context) {
    storage = new UIEffectStorage(context);
    apiClient = ApiClient.getInstance(context);
  }

  /**
   * UIEffectMapper throws for any invalid resource URL, so such a model fails this chain instead
   * of producing an effect.
   */
  public final g.c.v<UIEffect> loadEffect(String flareId) {
    final g.c.v<UIEffect> local = apiClient.createRestrictedSingle()
        .k(new UiEffectFetcher(flareId))
        .n(UIEffectMapper.instance)
        .k(new PrepareUIEffect(this, flareId))
        .f(SingleIoTransformer.instance);
    return local;
  }
}
