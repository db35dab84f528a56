package app.boards;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import m.a.a_2;

import app.api.client.ApiClient;
import app.storage.JsonFileStore;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Hints;

public class HintsManager {
  public final ApiClient apiProvider;
  public final JsonFileStore<Hints> hintsStorage;
  public boolean initialized;
  public g.c.v<Hints> cachedHints;

  public HintsManager(Context context) {
    apiProvider = ApiClient.getInstance(context);
    Gson gson = new Gson();
    Type hintsType = new TypeToken<Hints>() {}.getType();
    // Hints are kept in hints.json, written with Gson.
    hintsStorage = new JsonFileStore<>(context, gson, hintsType, "hints.json");
  }

  public g.c.v<Hints> getHints() {
    // The chain is built once and reused by later calls. HintsSaveFunction is applied to the
    // fetched hints.
    if (cachedHints == null) {
      cachedHints = apiProvider
          .createRestrictedSingle()
          .k(SandboxRestrictedAPI::getHints)
          .k(new HintsSaveFunction(this))
          .t()
          .u()
          .v()
          .f(SingleIoTransformer.instance);
    }
    return cachedHints;
  }

  /**
   * An IOException from saving is caught here and not rethrown. Callers go on without a stored
   * copy.
   */
  public void saveHints(Hints hints) {
    try {
      hintsStorage.save(hints);
    } catch (IOException e) {
      a_2.c(e);
    }
  }
}
