/*
 * Decides what happens after a user picks a sound preset, once the account has loaded. A
 * subscriber has the preset applied at once through the host's view model. Anyone else is sent to
 * the purchase screen, which carries the preset's id.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Intent;

import java.util.Objects;

import app.boards.ResultCallback;
import app.game.render.AudioController;
import app.image.AppUtils;
import app.listeners.ClickDebouncer;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.activities.fragments.SoundFragment;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandboyksksb.R;

public final class SoundPurchaseCallback implements ResultCallback {
    public final SoundFragment fragment;
    public final ColoringPreset preset;

    public SoundPurchaseCallback(SoundFragment fragment, ColoringPreset preset) {
        this.fragment = fragment;
        this.preset = preset;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        SoundFragment instance = this.fragment;
        ColoringPreset preset = this.preset;
        Account account = (Account) obj;
        Objects.requireNonNull(instance);
        // An error or a missing account leads to no action at all, not even an error message.
        if (th == null && account != null) {
            if (account.isSubscriptionActive()) {
                Action host = instance.host;
                // With no host the preset is neither applied nor made selectable.
                if (host != null) {
                    ((CommonGameFragment) host).viewModel.presetData.setValue(preset);
                    instance.presetAdapter.selectable = true;
                    return;
                }
                return;
            }
            // Without an active subscription, background sound is stopped before the purchase
            // screen opens.
            AudioController.SingletonHolder.INSTANCE.stopBackground();
            String presetId = preset.getId();
            ClickDebouncer clickThrottle = InAppActivity.clickThrottle;
            Activity activity = instance.getActivity();
            // No screen opens for a missing or finishing activity, or when clickThrottle reports
            // the last tap as too soon, so a quick double tap starts only one purchase flow.
            if (activity != null && !activity.isFinishing()) {
                if (!InAppActivity.clickThrottle.isTooSoon()) {
                    AppUtils.onPurchaseStarted();
                    Intent intent = new Intent(instance.getContext(), InAppActivity.class);
                    intent.putExtra("target_sound_id", presetId);
                    Intent promoIntent = InAppActivity.buildPromoIntent(instance.getContext(), intent);
                    // The intent carries the preset id under "target_sound_id", is wrapped by
                    // buildPromoIntent, and is started with request code 703, so the result comes
                    // back to this fragment.
                    instance.startActivityForResult(promoIntent, 703);
                    activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                }
            }
        }
    }
}
