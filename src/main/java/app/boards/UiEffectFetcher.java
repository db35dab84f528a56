/*
 * Maps a ready restricted API to the request for the UI effect with the stored id, as one step of
 * a flatMap chain.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class UiEffectFetcher implements Function {
  public final String effectId;

  public UiEffectFetcher(String effectId) {
    this.effectId = effectId;
  }

  @Override
  public final Object apply(Object api) {
    return ((SandboxRestrictedAPI) api).getUIEffect(effectId);
  }
}
