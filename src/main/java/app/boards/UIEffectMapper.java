/*
 * Converts a flare effect API model into a UIEffect. Null optional fields leave the matching
 * effect properties unset.
 */
package app.boards;

import android.webkit.URLUtil;

import java.util.ArrayList;

import app.image.AppUtils;

import org.apache.commons.lang3.Range;

import sandbox.art.sandbox.api.models.UIEffectModel;
import sandbox.art.sandbox.repositories.entities.UIEffect;
import io.reactivex.functions.Function;

public final class UIEffectMapper implements Function<UIEffectModel, UIEffect> {
  public static final UIEffectMapper instance = new UIEffectMapper();

  @Override
  public UIEffect apply(UIEffectModel flare) {
    UIEffect effect = new UIEffect();
    if (flare.resources_urls != null) {
      for (String url : flare.resources_urls) {
        // Any single invalid URL rejects the whole model with IllegalArgumentException, which
        // fails the enclosing stream.
        if (!URLUtil.isValidUrl(url)) {
          throw new IllegalArgumentException("Invalid resources_urls");
        }
      }
      effect.setResourcesUrls(new ArrayList<>(flare.resources_urls));
    }
    if (flare.items_per_time != null) {
      // Each min/max pair becomes a Range, and ranges are only set when the model holds them.
      effect.setItemsPerTime(Range.between(flare.items_per_time.min, flare.items_per_time.max));
    }
    if (flare.rotate_duration != null) {
      effect.setRotateDuration(Range.between(flare.rotate_duration.min, flare.rotate_duration.max));
    }
    if (flare.exclude_color_indexes != null) {
      effect.setExcludeColorIndexes(new ArrayList<>(flare.exclude_color_indexes));
    }
    // If flare conversion fails, the exception is swallowed, and the effect is returned without a
    // flare effect.
    try {
      effect.setFlareEffect(AppUtils.toFlareEffect(flare.flare));
    } catch (Exception ignored) {
    }
    return effect;
  }
}
