/*
 * For one resource id, completes at once when a non-empty local file exists; otherwise it requests
 * the file through the API and writes it with ResponseFileWriter. Either way, the observable it
 * returns emits no items.
 */
package app.boards;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public final class EffectIdResolver implements Function {
  public final UIEffectSource loader;

  public EffectIdResolver(UIEffectSource loader) {
    this.loader = loader;
  }

  @Override
  public final Object apply(Object o) {
    UIEffectSource loader = this.loader;
    String id = (String) o;
    // Already stored resources complete at once, others are downloaded
    boolean isAvailable = loader.storage.resourceFile(id).length() > 0L;
    return (isAvailable
        ? Completable.complete()
        : loader.apiClient.createRestrictedSingle().flatMap(new LargeFileRequest(id)).flatMapCompletable(new ResponseFileWriter(loader, id)))
        .toObservable();
  }
}
