/*
 * Click listener that calls the RecordFragment's share with the clicked view and the INSTAGRAM
 * target; in every other way it matches RecordDefaultShareClick.
 */
package app.ui.callbacks;

import android.view.View;

import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RecordInstagramShareClick implements View.OnClickListener {
    public final RecordFragment fragment;

    public RecordInstagramShareClick(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecordFragment recordFragment = this.fragment;
        Objects.requireNonNull(recordFragment);
        recordFragment.share(view, RecordFragment.SHARE_TARGET.INSTAGRAM);
    }
}
