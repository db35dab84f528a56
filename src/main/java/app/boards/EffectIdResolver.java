package app.boards;

import g.c.f0.e.a.b_2;

/**
 * A missing file has length 0, so it counts as not stored and is requested.
 */
public final class EffectIdResolver implements g.c.e0.e_2 {
  public final UIEffectSource loader;

  public EffectIdResolver(UIEffectSource loader) {
    this.loader = loader;
  }

  @Override
  public final Object apply(Object o) {
    UIEffectSource loader = this.loader;
    String id = (String) o;
    // Already stored resources complete at once, others are downloaded
    boolean isAvailable = loader.effectStore.getFile(id).length() > 0L;
    return (isAvailable
        ? b_2.a
        : loader.apiClient.createRestrictedSingle().k(new LargeFileRequest(id)).l(new ResponseFileWriter(loader, id)))
        .q();
  }
}
