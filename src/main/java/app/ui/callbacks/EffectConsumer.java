/*
 * Rx Consumer that hands a UIEffect and the fragment's current board to a RecordFragment's
 * glitter-stars view.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.UIEffect;

public final class EffectConsumer implements io.reactivex.functions.Consumer {
    public final RecordFragment fragment;

    public EffectConsumer(RecordFragment recordFragment) {
        this.fragment = recordFragment;
    }

    @Override
    public final void accept(Object obj) {
        RecordFragment recordFragment = this.fragment;
        UIEffect effect = (UIEffect) obj;
        recordFragment.holder.glitterStars.setUIEffect(effect);
        recordFragment.holder.glitterStars.setBoard(recordFragment.board);

        // When glitterActive is false, the view is configured but its animation is not started.
        if (recordFragment.glitterActive) {
            recordFragment.holder.glitterStars.startAnimation();
        }
    }
}
