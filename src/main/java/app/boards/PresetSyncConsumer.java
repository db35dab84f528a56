/*
 * Consumer that compares freshly fetched presets with the stored ones, records newly seen ids, and
 * saves the fresh list. Work runs while synchronized on the loader.
 */
package app.boards;

import java.util.List;

import app.storage.PresetStorage;
import app.core.ClientHolder;

import sandbox.art.sandbox.events.PresetEvent;
import io.reactivex.functions.Consumer;

public final class PresetSyncConsumer implements Consumer {
    public final PresetLoader loader;

    public PresetSyncConsumer(PresetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(Object o) {
        List freshPresets = (List) o;
        synchronized (loader) {
            final List<String> oldPresets = loader.toIds(loader.store.getPresets(null));
            final List<String> newPresets = loader.toIds(freshPresets);
            // Example: stored [a,b] and fresh [b,c] leave [c] as new.
            newPresets.removeAll(oldPresets);
            if (newPresets.size() > 0) {
                // Continuing, earlier new ids [x,c] lose c, giving [c,x] to save. Newest ids come
                // first without duplicates, and a FOUND_NEW event is posted.
                List<String> foundBefore = loader.store.getNewIds();
                foundBefore.removeAll(newPresets);
                newPresets.addAll(foundBefore);
                loader.store.saveNewIds(newPresets);
                ClientHolder.getInstance()
                        .post(new PresetEvent(PresetEvent.Action.FOUND_NEW));
            }
            final PresetStorage store = loader.store;
            // The fresh list replaces the stored presets as JSON under "PRESET" even when nothing
            // new was found.
            store.prefs.edit().putString("PRESET", store.gson.toJson(freshPresets)).apply();
        }
    }
}
