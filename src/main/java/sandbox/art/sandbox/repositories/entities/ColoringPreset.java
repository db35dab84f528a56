/*
 * Client-side form of a coloring preset: a name, a set of typed properties, a cover URL and five
 * sound URLs. fromModel builds it from the API model and turns property strings into enum
 * constants, dropping names it does not recognise. The getters feed the media-list helpers, which
 * collect the URLs in a fixed order, and isPaid, which checks the property list.
 */
package sandbox.art.sandbox.repositories.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.log.Logger;

import sandbox.art.sandbox.api.models.ColoringPresetItemModel;

public class ColoringPreset implements Serializable {

    /**
     * Property names from the model must match these constants exactly, including case, because
     * fromModel uses valueOf.
     */
    public enum Property {
        SOUND_BACKGROUND,
        COVER,
        SOUND_TAP,
        SOUND_DOUBLE_TAP,
        SOUND_PALETTE_CHANGE,
        SOUND_TAP_MISS,
        FEATURED,
        PAID
    }


    @Expose private String id;
    @Expose private String name;
    @Expose private List<Property> properties;
    @Expose private String coverUrl;
    @Expose private String backgroundSoundUrl;
    @Expose private String tapSoundUrl;
    @Expose private String tapMissSoundUrl;
    @Expose private String doubleTapSoundUrl;
    @Expose private String paletteChangeSoundUrl;


    /**
     * A null model gives a null preset. Other models have every URL field copied as it is, so a
     * missing URL stays null.
     */
    public static ColoringPreset fromModel(ColoringPresetItemModel model) {
        if (model == null) {
            return null;
        }
        ColoringPreset preset = new ColoringPreset();
        preset.id = model.id;
        preset.name = model.name;
        preset.coverUrl = model.coverUrl;
        preset.backgroundSoundUrl = model.backgroundSoundUrl;
        preset.tapSoundUrl = model.tapSoundUrl;
        preset.tapMissSoundUrl = model.tapMissSoundUrl;
        preset.doubleTapSoundUrl = model.doubleTapSoundUrl;

        preset.paletteChangeSoundUrl = model.paletteChangeSoundUrl;

        // Each string goes through Property.valueOf; an unknown name throws
        // IllegalArgumentException, which is logged and skipped so one bad entry does not stop the
        // rest. Example: ["PAID", "Paid", "COVER"] gives [PAID, COVER] and one logged error.
        List<Property> properties = new ArrayList<>();
        for (String s : model.properties) {
            try {
                Property property = Property.valueOf(s);
                properties.add(property);
            } catch (IllegalArgumentException e) {
                Logger.logError(e);
            }
        }
        preset.properties = properties;

        return preset;
    }

    public String getBackgroundSoundUrl() {
        return backgroundSoundUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDoubleTapSoundUrl() {
        return doubleTapSoundUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the five sound URLs followed by the cover URL as the sixth entry, in a new list the
     * caller may change.
     */
    public List<String> getMediaUrls() {
        List<String> res = getSoundMediaUrls();
        res.add(getCoverUrl());
        return res;
    }

    public String getName() {
        return name;
    }

    public String getPaletteChangeSoundUrl() {
        return paletteChangeSoundUrl;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /**
     * Always returns exactly five entries in this order: background, tap, tap miss, double tap,
     * palette change. Null URLs are added as nulls, not skipped.
     */
    public List<String> getSoundMediaUrls() {
        List<String> res = new ArrayList<>();
        res.add(getBackgroundSoundUrl());
        res.add(getTapSoundUrl());
        res.add(getTapMissSoundUrl());
        res.add(getDoubleTapSoundUrl());
        res.add(getPaletteChangeSoundUrl());
        return res;
    }

    public String getTapMissSoundUrl() {
        return tapMissSoundUrl;
    }

    public String getTapSoundUrl() {
        return tapSoundUrl;
    }

    /**
     * True when the PAID constant survived the string conversion in fromModel.
     */
    public boolean isPaid() {
        return properties.contains(Property.PAID);
    }

    @Override
    public String toString() {
        return "ColoringPreset{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", properties=" + properties +
                ", coverUrl='" + coverUrl + '\'' +
                ", backgroundSoundUrl='" + backgroundSoundUrl + '\'' +
                ", tapSoundUrl='" + tapSoundUrl + '\'' +
                ", tapMissSoundUrl='" + tapMissSoundUrl + '\'' +
                ", doubleTapSoundUrl='" + doubleTapSoundUrl + '\'' +
                ", paletteChangeSoundUrl='" + paletteChangeSoundUrl + '\'' +
                '}';
    }
}
