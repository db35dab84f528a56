/*
 * Wraps the preset list; items stays null when the response has none.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ColoringPresetsModel {

    @Expose
    public List<ColoringPresetItemModel> items;
}
