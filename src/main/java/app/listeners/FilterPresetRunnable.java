/*
 * Action run for a filter preset in the image editor. Without an active subscription, it records
 * the purchase start and a preset-purchase-shown stat, then opens the in-app purchase screen
 * inside a promo intent. With an active subscription, it does nothing.
 */
package app.listeners;

import android.content.Intent;

import io.reactivex.functions.Action;

import app.stats.StatsManager;
import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.image_processing.FilterSuite;
import sandbox.art.sandbox.stats.PresetEvent;
import sandbox.art.sandboyksksb.R;

public final class FilterPresetRunnable implements Action {
    public final ImageEditorActivity activity;
    public final FilterSuite filter;

    public FilterPresetRunnable(ImageEditorActivity activity, FilterSuite filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void run() {
        String filterId = filter.id;
        if (!InAppActivity.subscription.isActive()) {
            app.image.AppUtils.onPurchaseStarted();
            StatsManager.addPresetEvent(filterId, PresetEvent.ACTION.PRESET_PURCHASE_SHOWED);
            Intent intent = new Intent(activity, InAppActivity.class);
            // The filter id travels as the target_filter_id extra, and 702 is the request code
            // that comes back to the activity's onActivityResult.
            intent.putExtra("target_filter_id", filterId);
            activity.startActivityForResult(InAppActivity.buildPromoIntent(activity, intent), 702);
            activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }
}
