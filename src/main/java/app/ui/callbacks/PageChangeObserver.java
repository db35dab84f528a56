/*
 * Turns the integer commands observed on GamePagerFragment into navigation, either moving the
 * pager to the next page with a smooth scroll or going back through the activity.
 */
package app.ui.callbacks;

import java.util.Objects;

import androidx.lifecycle.Observer;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;

public final class PageChangeObserver implements Observer {
    public final GamePagerFragment fragment;

    public PageChangeObserver(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        GamePagerFragment instance = this.fragment;
        Integer message = (Integer) obj;
        Objects.requireNonNull(instance);
        if (message == null) {
            return;
        }
        switch (message) {
            // Command 1 always advances one page, e.g. from page 2 to page 3.
            case 1:
                androidx.viewpager.widget.ViewPager viewPager = instance.pager;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                return;
            // Command 2 goes back as if the back button were pressed.
            case 2:
                androidx.fragment.app.FragmentActivity activity = instance.getActivity();
                activity.onBackPressed();
                return;
            // Command 3 advances when the fragment is interactive and goes back otherwise.
            case 3:
                if (instance.interactive) {
                    androidx.viewpager.widget.ViewPager viewPager2 = instance.pager;
                    viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
                    return;
                }
                androidx.fragment.app.FragmentActivity activity2 = instance.getActivity();
                activity2.onBackPressed();
                return;
            // Any other value does nothing, as does null above.
            default:
        }
    }
}
