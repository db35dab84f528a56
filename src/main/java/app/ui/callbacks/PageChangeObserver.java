package app.ui.callbacks;

import java.util.Objects;

import b.o.q;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;

public final class PageChangeObserver implements q {
    public final GamePagerFragment fragment;

    public PageChangeObserver(GamePagerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Page commands: 1 moves to the next page with animation, and 2 goes back. 3 moves on when
     * interactive, otherwise goes back. Null and other values are ignored.
     */
    @Override
    public final void a(Object obj) {
        GamePagerFragment instance = this.fragment;
        Integer message = (Integer) obj;
        Objects.requireNonNull(instance);
        if (message == null) {
            return;
        }
        switch (message) {
            case 1:
                b.b0.a.b_2 viewPager = instance.pager;
                viewPager.v(viewPager.getCurrentItem() + 1, true);
                return;
            case 2:
                b.l.a.d_2 activity = instance.getActivity();
                activity.onBackPressed();
                return;
            case 3:
                if (instance.interactive) {
                    b.b0.a.b_2 viewPager2 = instance.pager;
                    viewPager2.v(viewPager2.getCurrentItem() + 1, true);
                    return;
                }
                b.l.a.d_2 activity2 = instance.getActivity();
                activity2.onBackPressed();
                return;
            default:
        }
    }
}
