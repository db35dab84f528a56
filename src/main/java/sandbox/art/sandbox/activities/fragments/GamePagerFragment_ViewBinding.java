/*
 * Binds the pager view from the inflated layout into GamePagerFragment and clears it again on
 * unbind. A second unbind throws IllegalStateException because target is already null.
 */
package sandbox.art.sandbox.activities.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sandbox.art.sandbox.views.GamesViewPager;
import sandbox.art.sandboyksksb.R;

public class GamePagerFragment_ViewBinding implements Unbinder {
  public GamePagerFragment target;

  public GamePagerFragment_ViewBinding(GamePagerFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no R.id.pager view or that view is not a
    // GamesViewPager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", GamesViewPager.class);
  }

  @Override
  public void unbind() {
    GamePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
