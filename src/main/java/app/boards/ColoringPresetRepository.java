/*
 * Loads coloring presets and downloads preset files through the restricted API client, with JSON
 * file stores for the preset list and the selected preset. Each network chain starts from the
 * client's restricted single. fetchToFile requests a url and writes the body to a given file.
 * getPresets builds its fetch-and-map chain once and keeps the shared Single for reuse.
 * selectPreset downloads the url/file pairs a loader produces, with at most three in flight, and
 * completes when all are saved. The sound flag is kept in a separate private preferences file.
 */
package app.boards;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.api.client.ApiClient;
import app.storage.ColoringPresetStore;
import app.storage.JsonFileStore;

import app.prefs.PreferenceUtils;

import io.reactivex.Completable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class ColoringPresetRepository {

    private static final String COLORING_PRESETS_CACHE = "coloring_presets.json";
    private static final String SELECTED_PRESET_CACHE = "selected_preset.json";
    public final ApiClient database;
    public final JsonFileStore<List<ColoringPreset>> presetCache;
    public final ColoringPresetStore fileStore;
    /**
     * This stays null until the first getPresets call; later calls return the same Single.
     */
    public Single<List<ColoringPreset>> cachedPresets;
    public final JsonFileStore<ColoringPreset> selectedPresetCache;
    public final SharedPreferences preferences;

    public ColoringPresetRepository(Context context) {
        Gson gson = new Gson();
        database = ApiClient.getInstance(context);
        // The anonymous TypeToken subclass keeps the generic List<ColoringPreset> type, so Gson
        // can rebuild the list elements as presets.
        presetCache = new JsonFileStore<>(context, gson, new TypeToken<List<ColoringPreset>>() {}.getType(), COLORING_PRESETS_CACHE);
        selectedPresetCache = new JsonFileStore<>(context, gson, new TypeToken<ColoringPreset>() {}.getType(), SELECTED_PRESET_CACHE);
        fileStore = new ColoringPresetStore(context);
        // The "Sound" preferences file holds the flag written by setSoundEnabled.
        preferences = context.getSharedPreferences("Sound", Context.MODE_PRIVATE);
    }

    public final Completable fetchToFile(String url, File file) {
        // Subscribing on the io scheduler moves the request and the file write off the calling
        // thread.
        return database.createRestrictedSingle()
                .subscribeOn(Schedulers.io())
                .flatMap(new GetFileMapper(url))
                .flatMapCompletable(new ResponseBodySaver(this, file));
    }

    public Single<List<ColoringPreset>> getPresets() {
        if (cachedPresets == null) {
            cachedPresets = database.createRestrictedSingle()
                    .flatMap(new FeaturedPresetsFetcher(this))
                    .map(new ColoringPresetMapper(this))
                    .flatMap(new BoardPresetMapper(this))
                    .toObservable()
                    .share()
                    .singleOrError()
                    .compose(SingleIoTransformer.INSTANCE);
        }
        return cachedPresets;
    }

    /**
     * Keeps only the entries that URLUtil accepts as valid URLs, in their original order, and
     * returns an empty list for null input.
     */
    public final List<String> filterValidUrls(List<String> urls) {
        List<String> filteredUrls = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (URLUtil.isValidUrl(url)) {
                    filteredUrls.add(url);
                }
            }
        }
        return filteredUrls;
    }

    public void setSoundEnabled(boolean isEnabled) {
        PreferenceUtils.putBoolean(preferences, "SOUND_ENABLED", isEnabled);
    }

    public Completable selectPreset(ColoringPreset preset) {
        SoundFilesLoader loader = new SoundFilesLoader(this, preset);
        // fromCallable runs the loader only at subscription. Its list is then flattened item by
        // item into url/file pairs.
        Single sounds = Observable.fromCallable(loader)
                .flatMapIterable(ListCaster.instance)
                .flatMap(new PresetLoadMapper(this), 3)
                .toList();
        // This completes only after every download finishes, and the collected list is dropped. A
        // single failed download makes the whole Completable fail.
        return Completable.fromSingle(sounds).compose(IoSchedulerTransformer.INSTANCE);
    }

}
