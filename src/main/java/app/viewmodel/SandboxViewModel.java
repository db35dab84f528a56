/*
 * Holds the screen's LiveData: boards keyed by String, hints, a boolean flag, the account, a
 * String and Boolean settings pair, the current preset and the preset list, and the sound icon
 * state. eventData is a SingleLiveEvent, so each Integer set on it reaches one observer once
 * rather than being replayed.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.Map;

import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandbox.repositories.entities.Hints;

public class SandboxViewModel extends ViewModel {
    public final MutableLiveData<Map<String, Board>> boardsData = new MutableLiveData<>();
    public final MutableLiveData<Hints> hintsData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> flagData = new MutableLiveData<>();
    public final SingleLiveEvent<Integer> eventData = new SingleLiveEvent<>();
    public final MutableLiveData<Account> accountData = new MutableLiveData<>();
    public final MutableLiveData<androidx.core.util.Pair<String, Boolean>> settingsData = new MutableLiveData<>();
    public final MutableLiveData<ColoringPreset> presetData = new MutableLiveData<>();
    public final MutableLiveData<List<ColoringPreset>> presetsData = new MutableLiveData<>();
    public final MutableLiveData<SoundIconState> soundIconData = new MutableLiveData<>();

    public void setFlag(boolean flag) {
        // setValue must be called on the main thread; other threads need postValue.
        flagData.setValue(flag);
    }
}
