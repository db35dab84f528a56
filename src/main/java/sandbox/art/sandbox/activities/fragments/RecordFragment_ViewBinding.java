/*
 * Binds RecordFragment's views and wires its more button to a popup menu. The constructor assigns
 * the back button, more button, placeholder image and recycler. It also keeps the more button view
 * so unbind can detach its listener. unbind nulls those fields and throws if called twice.
 */
package sandbox.art.sandbox.activities.fragments;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.ui.callbacks.ListenerStub;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.views.LottieButton;
import sandbox.art.sandboyksksb.R;

public class RecordFragment_ViewBinding implements Unbinder {
  public RecordFragment target;

  public View viewMoreButton;

  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    Utils.findRequiredViewAsType(source, R.id.base_view, "field 'baseView'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.record_back_button, "field 'backButton'", ImageButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.more_button, "field 'moreButton' and method 'more'");
    target.moreButton = Utils.castView(view, R.id.more_button, "field 'moreButton'", LottieButton.class);
    // Kept so unbind can remove the click listener from this exact view.
    viewMoreButton = view;
    // DebouncingOnClickListener drops clicks that come too soon after an earlier one, so quick
    // taps do not open several menus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        RecordFragment fragment = target;
        PopupMenu popupMenu = new PopupMenu(fragment.getContext(), view, Gravity.END, 0, R.style.Sandbox_MorePopupMenu);
        popupMenu.getMenuInflater().inflate(R.menu.record_more, popupMenu.getMenu());
        Board board = fragment.board;
        // The save-gif item is shown only for a personal board with animation. With no board, the
        // item keeps the visibility given in the record_more menu.
        if (board != null && board.isPersonalWithAnimation()) {
          popupMenu.getMenu().findItem(R.id.save_gif).setVisible(true);
        }
        // Menu item clicks are delivered to the fragment through ListenerStub.
        popupMenu.setOnMenuItemClickListener(new ListenerStub(fragment));
        popupMenu.setGravity(Gravity.END);
        popupMenu.show();
      }
    });
    target.placeholderImage = Utils.findRequiredViewAsType(source, R.id.placeholder_image, "field 'placeholderImage'", ImageView.class);
    target.recyclerContent = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'recyclerContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.moreButton = null;
    target.placeholderImage = null;
    target.recyclerContent = null;

    // The listener is detached before the reference is dropped, so the view no longer holds the
    // click handler that captures target.
    viewMoreButton.setOnClickListener(null);
    viewMoreButton = null;
  }
}
