/*
 * Connects MainScreenActivity's splash views, loading layout and message, screenshot image,
 * filtered-board container, pager, root layout and toolbar to their views by id. Each lookup is
 * required and cast to the field's type. unbind clears all ten fields and the activity reference
 * so the views can be released, and it may be called only once.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import sandbox.art.sandbox.views.MainScreenViewPager;
import sandbox.art.sandboyksksb.R;

public class MainScreenActivity_ViewBinding implements Unbinder {
  public MainScreenActivity activity;

  public MainScreenActivity_ViewBinding(MainScreenActivity activity, View view) {
    this.activity = activity;

    // findRequiredView throws when the id is missing from the view tree, and castView throws when
    // the view has another type; the field name in each message identifies which binding failed.
    activity.splashLayout = Utils.castView(Utils.findRequiredView(view, R.id.splash_layout, "field 'splashLayout'"), R.id.splash_layout, "field 'splashLayout'", ConstraintLayout.class);
    activity.splashText = Utils.castView(Utils.findRequiredView(view, R.id.splash_text, "field 'splashText'"), R.id.splash_text, "field 'splashText'", TextView.class);
    activity.splashImage = Utils.castView(Utils.findRequiredView(view, R.id.splash_image, "field 'splashImage'"), R.id.splash_image, "field 'splashImage'", ImageView.class);
    activity.apiLoadingLayout = Utils.castView(Utils.findRequiredView(view, R.id.api_loading_layout, "field 'apiLoadingLayout'"), R.id.api_loading_layout, "field 'apiLoadingLayout'", LinearLayout.class);
    activity.loadingMessage = Utils.castView(Utils.findRequiredView(view, R.id.loading_message, "field 'loadingMessage'"), R.id.loading_message, "field 'loadingMessage'", TextView.class);
    activity.screenshot = Utils.castView(Utils.findRequiredView(view, R.id.screenshot, "field 'screenshot'"), R.id.screenshot, "field 'screenshot'", ImageView.class);
    activity.filteredBoards = Utils.castView(Utils.findRequiredView(view, R.id.filteredBoards, "field 'filteredBoards'"), R.id.filteredBoards, "field 'filteredBoards'", FrameLayout.class);
    // The viewPager id is cast to MainScreenViewPager, so the layout must declare that class for
    // this line to succeed.
    activity.pager = Utils.castView(Utils.findRequiredView(view, R.id.viewPager, "field 'pager'"), R.id.viewPager, "field 'pager'", MainScreenViewPager.class);
    activity.rootLayout = Utils.castView(Utils.findRequiredView(view, R.id.root, "field 'rootLayout'"), R.id.root, "field 'rootLayout'", RelativeLayout.class);
    activity.toolbar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainScreenActivity activity = this.activity;

    // The activity reference is copied to a local variable before the field is nulled, so its view
    // fields can still be cleared below; a repeat call finds null and throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;
    activity.splashLayout = null;
    activity.splashText = null;
    activity.splashImage = null;
    activity.apiLoadingLayout = null;
    activity.loadingMessage = null;
    activity.screenshot = null;
    activity.filteredBoards = null;
    activity.pager = null;
    activity.rootLayout = null;
    activity.toolbar = null;
  }
}
