/*
 * Makes sure every resource of a UI effect is stored locally, then maps the effect through
 * UIEffectReplaceFunction. Each resource URL, plus the flare texture URL when there is one, goes
 * through EffectIdResolver, and toList waits for all of them before the last step runs.
 */
package app.boards;

import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.repositories.entities.UIEffect;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class EffectResourcesMapper implements Function {
  public final UIEffectSource loader;
  public final String effectId;

  public EffectResourcesMapper(UIEffectSource loader, String effectId) {
    this.loader = loader;
    this.effectId = effectId;
  }

  @Override
  public final Object apply(Object o) {
    final UIEffectSource loader = this.loader;
    final String effectId = this.effectId;
    UIEffect uiEffect = (UIEffect) o;
    // A copy, so adding the texture URL leaves the effect's own list unchanged. Example: two
    // resource URLs and a flare texture give three items.
    List<String> urls = new ArrayList<>(uiEffect.getResourcesUrls());
    if (uiEffect.getFlareEffect() != null && uiEffect.getFlareEffect().getTextureUrl() != null) {
      urls.add(uiEffect.getFlareEffect().getTextureUrl());
    }
    // The collected list is empty because each resolver emits nothing; it only marks that every
    // resource is done, and any failure ends the chain before the map.
    return Observable.just(urls)
        .flatMapIterable(ListIdentity.instance)
        .flatMap(new EffectIdResolver(loader))
        .toList()
        .map(new UIEffectReplaceFunction(loader, uiEffect, effectId));
  }
}
