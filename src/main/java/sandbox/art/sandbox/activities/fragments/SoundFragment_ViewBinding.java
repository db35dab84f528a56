/*
 * Binds SoundFragment's preset list, overlay and popup layout, and makes a tap on the overlay
 * close the popup through hidePopup. The overlay view is kept so unbind can remove its click
 * listener. unbind nulls the three fields and throws IllegalStateException if called again.
 */
package sandbox.art.sandbox.activities.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class SoundFragment_ViewBinding implements Unbinder {
  public SoundFragment target;

  public View viewGrayOverlay;

  public SoundFragment_ViewBinding(final SoundFragment target, View source) {
    this.target = target;

    target.coloringPresets = Utils.findRequiredViewAsType(source, R.id.coloring_presets, "field 'coloringPresets'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gray_overlay, "field 'grayOverlay' and method 'onClickOverlay'");
    target.grayOverlay = view;
    viewGrayOverlay = view;
    // Debounced, so a burst of taps yields one hidePopup call rather than restarting the hide
    // animation each time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.hidePopup();
      }
    });
    target.popupLayout = Utils.findRequiredViewAsType(source, R.id.popup_layout, "field 'popupLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coloringPresets = null;
    target.grayOverlay = null;
    target.popupLayout = null;

    // Detaching the listener stops a late tap from calling hidePopup on a fragment whose views are
    // already nulled.
    viewGrayOverlay.setOnClickListener(null);
    viewGrayOverlay = null;
  }
}
