/*
 * Binds InAppActivity's header texts, tier buttons, carousel and layout to their views by id, and
 * wires the close button so a click finishes the activity. ButterKnife.bind in the activity finds
 * this class by its name. Each lookup is required and checks the view's type, so a missing or
 * mismatched view fails at bind time. unbind undoes this once: it clears the activity's view
 * fields and detaches the close listener.
 */
package sandbox.art.sandbox.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sandbox.art.sandbox.activities.inapp.CircularRecyclerView;
import sandbox.art.sandboyksksb.R;

public class InAppActivity_ViewBinding implements Unbinder {
  public InAppActivity activity;
  public View closeButton;

  public InAppActivity_ViewBinding(InAppActivity activity, View view) {
    this.activity = activity;

    activity.buttonMonth = Utils.castView(Utils.findRequiredView(view, R.id.button_month, "field 'buttonMonth'"), R.id.button_month, "field 'buttonMonth'", Button.class);
    activity.buttonYear = Utils.castView(Utils.findRequiredView(view, R.id.button_year, "field 'buttonYear'"), R.id.button_year, "field 'buttonYear'", Button.class);
    activity.buttonWeek = Utils.castView(Utils.findRequiredView(view, R.id.button_week, "field 'buttonWeek'"), R.id.button_week, "field 'buttonWeek'", Button.class);
    activity.header = Utils.castView(Utils.findRequiredView(view, R.id.header, "field 'header'"), R.id.header, "field 'header'", TextView.class);
    activity.subHeader = Utils.castView(Utils.findRequiredView(view, R.id.sub_header, "field 'subHeader'"), R.id.sub_header, "field 'subHeader'", TextView.class);
    activity.animatedRow = Utils.castView(Utils.findRequiredView(view, R.id.animated_row, "field 'animatedRow'"), R.id.animated_row, "field 'animatedRow'", CircularRecyclerView.class);
    activity.constraintLayout = Utils.castView(Utils.findRequiredView(view, R.id.constraint_layout, "field 'constraintLayout'"), R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);

    closeButton = Utils.findRequiredView(view, R.id.close_button, "method 'onClickClose'");
    // DebouncingOnClickListener drops clicks that follow too closely on the previous one, so a
    // quick double tap runs finish only once.
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.finish();
      }
    });
  }

  @Override
  public void unbind() {
    InAppActivity activity = this.activity;

    // A second unbind throws, because the first call clears the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;
    activity.buttonMonth = null;
    activity.buttonYear = null;
    activity.buttonWeek = null;
    activity.header = null;
    activity.subHeader = null;
    activity.animatedRow = null;
    activity.constraintLayout = null;

    // Removing the listener releases the anonymous class's hold on the activity it captured.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
