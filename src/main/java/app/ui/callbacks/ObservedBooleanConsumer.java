/*
 * Locks GamePagerFragment's slidrInterface when the observed Boolean is true and unlocks it when
 * it is false.
 */
package app.ui.callbacks;


import java.util.Objects;

import androidx.lifecycle.Observer;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;

public final class ObservedBooleanConsumer implements Observer {
    public final GamePagerFragment fragment;

    public ObservedBooleanConsumer(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        GamePagerFragment instance = this.fragment;
        Boolean visible = (Boolean) obj;
        Objects.requireNonNull(instance);
        // A null value, or a fragment whose slidrInterface is null, is ignored and the lock stays
        // as it was.
        if (visible == null || instance.slidrInterface == null) {
            return;
        }
        if (visible) {
            instance.slidrInterface.lock();
        } else {
            instance.slidrInterface.unlock();
        }
    }
}
