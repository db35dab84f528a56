/*
 * Public fields that Gson fills for one colouring preset: display data, sound urls for background,
 * taps, missed taps, double taps and palette changes, and a list of property strings.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ColoringPresetItemModel {

    @Expose
    public String id;

    @Expose
    public String name;

    @Expose
    public String coverUrl;

    @Expose
    public String backgroundSoundUrl;

    @Expose
    public String tapSoundUrl;

    @Expose
    public String tapMissSoundUrl;

    @Expose
    public String doubleTapSoundUrl;

    @Expose
    public String paletteChangeSoundUrl;

    @Expose
    public List<String> properties;
}
