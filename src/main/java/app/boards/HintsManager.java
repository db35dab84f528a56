/*
 * Fetches hints from the server, passes them through HintsSaveFunction, and hands out one cached
 * Single for the result. The first getHints call builds the chain, and later calls return the same
 * object; saveHints writes hints to hints.json.
 */
package app.boards;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import timber.log.Timber;

import app.api.client.ApiClient;
import app.storage.JsonFileStore;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Hints;
import io.reactivex.Single;

public class HintsManager {
  public final ApiClient apiProvider;
  public final JsonFileStore<Hints> hintsStorage;
  public boolean initialized;
  public Single<Hints> cachedHints;

  public HintsManager(Context context) {
    apiProvider = ApiClient.getInstance(context);
    Gson gson = new Gson();
    Type hintsType = new TypeToken<Hints>() {}.getType();
    hintsStorage = new JsonFileStore<>(context, gson, hintsType, "hints.json");
  }

  public Single<Hints> getHints() {
    if (cachedHints == null) {
      // Built once; share and singleOrError let subscribers that arrive during a running request
      // share that request, and a subscriber that arrives after it finishes starts a new one.
      cachedHints = apiProvider
          .createRestrictedSingle()
          .flatMap(SandboxRestrictedAPI::getHints)
          .flatMap(new HintsSaveFunction(this))
          .toObservable()
          .share()
          .singleOrError()
          .compose(SingleIoTransformer.instance);
    }
    return cachedHints;
  }

  /**
   * A write failure is logged and swallowed, so callers never see it.
   */
  public void saveHints(Hints hints) {
    try {
      hintsStorage.save(hints);
    } catch (IOException e) {
      Timber.e(e);
    }
  }
}
