/*
 * Fetches coloring presets from the restricted API and syncs them locally. loadPresets builds an
 * API Single, flatMaps it to getPresets, runs PresetSyncConsumer with this loader on success and
 * applies SingleIoTransformer. Each loader creates its store and API client once from its context.
 */
package app.boards;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.api.models.PresetModel;
import app.api.client.ApiClient;
import app.storage.PresetStorage;

public class PresetLoader {

    public final PresetStorage store;

    public final ApiClient repository;

    public PresetLoader(Context context) {
        store = new PresetStorage(context);
        repository = ApiClient.getInstance(context);
    }

    /**
     * Returns the ids in list order; an empty list gives an empty list.
     */
    public final List<String> toIds(List<PresetModel> items) {
        List<String> ids = new ArrayList<String>();
        for (PresetModel item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    public Single<List<PresetModel>> loadPresets() {
        return repository.createRestrictedSingle()
                .flatMap(SandboxRestrictedAPI::getPresets)
                .doOnSuccess(new PresetSyncConsumer(this))
                .compose(SingleIoTransformer.INSTANCE);
    }
}
