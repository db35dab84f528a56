package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

/**
 * Maps an API instance to the UI effect request for effectId.
 */
public final class UiEffectFetcher implements g.c.e0.e_2 {
  public final String effectId;

  public UiEffectFetcher(String effectId) {
    this.effectId = effectId;
  }

  @Override
  public final Object apply(Object api) {
    return ((SandboxRestrictedAPI) api).getUIEffect(effectId);
  }
}
