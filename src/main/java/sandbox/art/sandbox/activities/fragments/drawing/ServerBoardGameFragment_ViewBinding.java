/*
 * Binds ServerBoardGameFragment's own views after the base binding. It finds the buy button and
 * its waves and routes record-button clicks through a debouncing listener to onClickRecord. unbind
 * reverses each step and then clears the base bindings.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sandbox.art.sandbox.views.Waves;
import sandbox.art.sandboyksksb.R;

public class ServerBoardGameFragment_ViewBinding extends CommonGameFragment_ViewBinding {
  public ServerBoardGameFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  public View recordButtonView;

  public ServerBoardGameFragment_ViewBinding(final ServerBoardGameFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.buyButton = Utils.castView(Utils.findRequiredView(source, R.id.button_buy, "field 'buyButton'"), R.id.button_buy, "field 'buyButton'", Button.class);
    target.buyWaves = Utils.castView(Utils.findRequiredView(source, R.id.button_buy_waves, "field 'buyWaves'"), R.id.button_buy_waves, "field 'buyWaves'", Waves.class);
    view = Utils.findRequiredView(source, R.id.to_record_button, "method 'onClickRecord'");
    recordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRecord();
      }
    });
  }

  @Override
  public void unbind() {
    ServerBoardGameFragment target = this.target;
    // Since target is nulled below, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buyButton = null;
    target.buyWaves = null;

    recordButtonView.setOnClickListener(null);
    recordButtonView = null;

    // The base bindings are cleared after this class's own fields.
    super.unbind();
  }
}
