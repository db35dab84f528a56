package app.viewmodel;

import b.o.p;
import b.o.w;

import java.util.List;
import java.util.Map;

import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandbox.repositories.entities.Hints;

/**
 * Holds the screen's state holders. eventData is a SingleLiveEvent, so each value set on it is
 * forwarded by only one wrapped observer.
 */
public class SandboxViewModel extends w {
    public final p<Map<String, Board>> boardsData = new p<>();
    public final p<Hints> hintsData = new p<>();
    public final p<Boolean> flagData = new p<>();
    public final SingleLiveEvent<Integer> eventData = new SingleLiveEvent<>();
    public final p<Account> accountData = new p<>();
    public final p<b.h.h.b_2<String, Boolean>> settingsData = new p<>();
    public final p<ColoringPreset> presetData = new p<>();
    public final p<List<ColoringPreset>> presetsData = new p<>();
    public final p<SoundIconState> soundIconData = new p<>();

    /**
     * Passes the flag straight to flagData.k.
     */
    public void setFlag(boolean flag) {
        flagData.k(flag);
    }
}
