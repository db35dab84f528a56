/*
 * Builds a rounded GradientDrawable from a HintsModel.GradientModel and leaves drawable null when
 * the model has no supported gradient. It needs a non-empty spectrum and both points, and it maps
 * the start and end pair to one of eight orientations by exact match. It then parses each spectrum
 * colour and builds the drawable only when an orientation matched and at least two colours parsed.
 * Callers read the public drawable field after construction.
 */
package l.a.a.c.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import app.image.AppUtils;
import sandbox.art.sandbox.api.models.HintsModel;

public class GradientBuilder {
    /**
     * This stays null unless the constructor found a matching orientation and two or more valid
     * colours.
     */
    public GradientDrawable drawable;

    public GradientBuilder(HintsModel.GradientModel model) {
        // Checked before any getter is used, so a partial model returns early with drawable null
        // and matchesPoint never sees a null point.
        boolean canBeGradient = model != null &&
                model.getSpectrum() != null &&
                model.getSpectrum().size() > 0 &&
                model.getStartPoint() != null &&
                model.getEndPoint() != null;
        if (!canBeGradient) {
            return;
        }

        HintsModel.PointModel startPoint = model.getStartPoint();
        HintsModel.PointModel endPoint = model.getEndPoint();
        // Points are in unit coordinates with y growing downward, so (0,1) to (1,0) runs from
        // bottom-left to top-right; any pair not listed leaves orientation null.
        GradientDrawable.Orientation orientation = null;
        if (matchesPoint(startPoint, 0, 1) && matchesPoint(endPoint, 1, 0)) { // bottom left to top right
            orientation = GradientDrawable.Orientation.BL_TR;
        } else if (matchesPoint(startPoint, .5f, 1) && matchesPoint(endPoint, .5f, 0)) { // bottom to top
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (matchesPoint(startPoint, 1, 1) && matchesPoint(endPoint, 0, 0)) { // bottom right to top left
            orientation = GradientDrawable.Orientation.BR_TL;
        } else if (matchesPoint(startPoint, 0, .5f) && matchesPoint(endPoint, 1, .5f)) { // left to right
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (matchesPoint(startPoint, 1, .5f) && matchesPoint(endPoint, 0, .5f)) { // right to left
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (matchesPoint(startPoint, 0, 0) && matchesPoint(endPoint, 1, 1)) { // top left to bottom right
            orientation = GradientDrawable.Orientation.TL_BR;
        } else if (matchesPoint(startPoint, .5f, 0) && matchesPoint(endPoint, .5f, 1)) { // top to bottom
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (matchesPoint(startPoint, 1, 0) && matchesPoint(endPoint, 0, 1)) { //top right to bottom left
            orientation = GradientDrawable.Orientation.TR_BL;
        }

        List<Integer> colors = new ArrayList<>();
        for (HintsModel.SpectrumModel modelN : model.getSpectrum()) {
            try {
                // A bad string is logged and skipped, so a spectrum of three with one invalid
                // colour still gives a two-colour gradient.
                int color = Color.parseColor(modelN.getColor());
                colors.add(color);
            } catch (IllegalArgumentException e) {
                timber.log.Timber.e("Invalid color: " + modelN.getColor());
            }
        }

        // A single parsed colour is not enough to build the drawable.
        if (orientation != null && colors.size() >= 2) {
            int[] array = new int[colors.size()];
            for (int i = 0; i < colors.size(); i++) {
                array[i] = colors.get(i);
            }

            drawable = new GradientDrawable(orientation, array);
            drawable.setCornerRadius(AppUtils.dpToPx(6.0F));
        }

    }

    public final boolean matchesPoint(HintsModel.PointModel point, float x, float y) {
        // Float.compare demands exact equality, so 0.5001 does not match .5f, and -0.0 does not
        // match 0.
        return Float.compare(point.getX(), x) == 0 &&
                Float.compare(point.getY(), y) == 0;
    }
}
