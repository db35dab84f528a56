/*
 * LiveData observer for the coloring preset list. A non-null list turns on the main gradient
 * button and passes the list to the sound fragment's preset adapter, if that adapter exists. A
 * null list hides the button.
 */
package app.drawing.callbacks;

import android.view.View;

import java.util.List;

import sandbox.art.sandbox.activities.fragments.SoundFragment;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.adapters.ColoringPresentAdapter;

public final class ColoringListObserver implements androidx.lifecycle.Observer {
    public final CommonGameFragment fragment;

    public ColoringListObserver(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List items = (List) o;
        // Any non-null list, including an empty one, shows the button; only null hides it.
        if (items != null) {
            this.fragment.gradientController.showPrimary = true;
            this.fragment.gradientController.mainButton.setVisibility(View.VISIBLE);

            SoundFragment soundFragment = this.fragment.soundFragment;
            // The host link is set on every update, before the adapter is touched.
            soundFragment.host = this.fragment;
            ColoringPresentAdapter presetAdapter = soundFragment.presetAdapter;
            // If the adapter has not been created yet, the list is not stored anywhere here.
            if (presetAdapter != null) {
                presetAdapter.presets = items;
                presetAdapter.notifyDataSetChanged();
            }
        } else {
            this.fragment.gradientController.showPrimary = false;
            this.fragment.gradientController.mainButton.setVisibility(View.GONE);
        }
    }
}
