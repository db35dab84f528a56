package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import sandbox.art.sandbox.api.models.PresetModel;

/**
 * Saves and returns data about preset settings.
 */
public class PresetStorage {
  public final SharedPreferences prefs;
  public final Gson gson = new Gson();

  public PresetStorage(Context context) {
    prefs = context.getSharedPreferences("Presets", Context.MODE_PRIVATE);
  }

  /**
   * nullValue is the JSON used when "PRESET" is unset; null gives an empty list. Unparseable JSON
   * is passed to Timber.e and also gives an empty list.
   */
  public final List<PresetModel> getPresets(String nullValue) {
    List<PresetModel> result = new ArrayList<>();
    String json = prefs.getString("PRESET", nullValue);
    if (json != null) {
      try {
        result = gson.fromJson(json, new TypeToken<List<PresetModel>>(){}.getType());
      } catch (JsonParseException e) {
        Timber.e(e);
      }
    }
    return result;
  }

  public List<String> getNewIds() {
    List<String> result = new ArrayList<>();
    // Same rules as getPresets, with null as the fallback.
    String json = prefs.getString("NEW_IDS", null);
    if (json != null) {
      try {
        result = gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
      } catch (JsonParseException e) {
        Timber.e(e);
      }
    }
    return result;
  }

  public void saveNewIds(List<String> ids) {
    // apply() updates the in-memory prefs at once and writes to disk asynchronously.
    prefs.edit().putString("NEW_IDS", gson.toJson(ids)).apply();
  }
}
