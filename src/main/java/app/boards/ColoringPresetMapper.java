/*
 * Maps the server's preset response to a list of ColoringPreset entities, skipping items that
 * ColoringPreset.fromModel cannot convert.
 */
package app.boards;

import java.util.ArrayList;

import sandbox.art.sandbox.api.models.ColoringPresetItemModel;
import sandbox.art.sandbox.api.models.ColoringPresetsModel;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import io.reactivex.functions.Function;

public final class ColoringPresetMapper implements Function {
    public final ColoringPresetRepository service;

    public ColoringPresetMapper(ColoringPresetRepository service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object o) {
        ColoringPresetsModel model = (ColoringPresetsModel) o;
        ArrayList list = new ArrayList<>();
        // A null model gives an empty list. Three items where fromModel returns null for one give
        // a two-element list, in server order.
        if (model != null) {
            for (ColoringPresetItemModel item : model.items) {
                ColoringPreset preset = ColoringPreset.fromModel(item);
                if (preset != null) {
                    list.add(preset);
                }
            }
        }
        return list;
    }
}
