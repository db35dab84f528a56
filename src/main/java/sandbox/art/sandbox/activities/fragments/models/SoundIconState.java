package sandbox.art.sandbox.activities.fragments.models;

/**
 * What the game's sound button shows: sound on or off, or a spinner while one preset or the preset
 * list is loading.
 */
public enum SoundIconState {
    ENABLED,
    DISABLED,
    LOADING_PRESET,
    LOADING_PRESETS
}
