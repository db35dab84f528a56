/*
 * Binds the game views of CommonGameFragment from a layout and wires four debounced click
 * handlers: closing the colour picker, going back, toggling the sound panel and opening purchases.
 * Views carrying a handler are also kept in fields here, so unbind can detach their listeners
 * after nulling the fragment's fields. target is set in the constructor and cleared by the first
 * unbind, and any later unbind throws.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scurab.android.colorpicker.GradientView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.drawing.callbacks.CommonPaletteRestoreClickListener;
import app.drawing.callbacks.DismissClickListener;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.game.GameView;
import sandbox.art.sandboyksksb.R;

public class CommonGameFragment_ViewBinding implements Unbinder {
  public CommonGameFragment target;

  /**
   * These view references are kept only so unbind can detach the listeners. The buy button has no
   * matching field on the fragment.
   */
  public View closePickerButtonView;

  public View backButtonView;

  public View soundButtonView;

  public View buyButtonView;

  public CommonGameFragment_ViewBinding(final CommonGameFragment target, View source) {
    this.target = target;

    // This local is reused for each view that needs both a field and a click handler.
    View view;
    target.gameView = Utils.findRequiredViewAsType(source, R.id.game_view, "field 'gameView'", GameView.class);
    target.paletteView = Utils.findRequiredViewAsType(source, R.id.palette_view, "field 'paletteView'", RecyclerView.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", RelativeLayout.class);
    target.paletteContainer = Utils.findRequiredViewAsType(source, R.id.palette_container, "field 'paletteContainer'", RelativeLayout.class);
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.color_picker, "field 'colorPicker'", RelativeLayout.class);
    target.colorPickerTop = Utils.findRequiredViewAsType(source, R.id.color_picker_top, "field 'colorPickerTop'", GradientView.class);
    target.colorPickerBottom = Utils.findRequiredViewAsType(source, R.id.color_picker_bottom, "field 'colorPickerBottom'", GradientView.class);
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.close_picker_button, "field 'closePickerButton' and method 'closePickerButton'");
    target.closePickerButton = Utils.castView(view, R.id.close_picker_button, "field 'closePickerButton'", ImageButton.class);
    closePickerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler uses the constructor's target parameter, which stays set even after unbind
        // nulls the field, so detaching the listener in unbind is what stops it.
        CommonGameFragment fragment = target;
        // Ask before dropping a customised palette
        if (fragment.boardService.board.isCustomPaletteUsed()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
          builder.setMessage(R.string.picker_discard_changes_dialog_message);
          // A positive answer goes to CommonPaletteRestoreClickListener with the fragment, and a
          // negative answer just dismisses the dialog.
          builder.setPositiveButton(R.string.picker_discard_changes_dialog_positive_button, new CommonPaletteRestoreClickListener(fragment));
          builder.setNegativeButton(R.string.picker_discard_changes_dialog_negative_button, DismissClickListener.INSTANCE);
          builder.show();
        } else {
          // Without a custom palette, the panel collapses at once with no dialog.
          fragment.collapsePanel();
        }
      }
    });
    target.paletteSliderLayout = Utils.findRequiredViewAsType(source, R.id.palette_slider_layout, "field 'paletteSliderLayout'", LinearLayout.class);
    target.paletteSlider = Utils.findRequiredView(source, R.id.palette_slider, "field 'paletteSlider'");
    target.dragArea = Utils.findRequiredView(source, R.id.drag_area, "field 'dragArea'");
    target.placeholderImageView = Utils.findRequiredViewAsType(source, R.id.placeholder_image_view, "field 'placeholderImageView'", ImageView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.to_record_button, "field 'recordButton'", ImageButton.class);
    target.animatedImage = Utils.findRequiredViewAsType(source, R.id.animated_image, "field 'animatedImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onClickBack'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.soundFragmentLayout = Utils.findRequiredViewAsType(source, R.id.sound_fragment, "field 'soundFragmentLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.sound_button, "field 'soundButton' and method 'onClickSound'");
    target.soundButton = Utils.castView(view, R.id.sound_button, "field 'soundButton'", ImageButton.class);
    soundButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CommonGameFragment fragment = target;
        // The toggle works only when the sound fragment exists and the gradient controller's slide
        // alpha is above 0; otherwise the tap does nothing.
        if (fragment.soundFragment != null && fragment.gradientController.getSlideAlpha() > 0) {
          // isSoundVisible picks the direction: show when hidden, hide when shown.
          if (!fragment.isSoundVisible) {
            fragment.showSoundFragment();
          } else {
            fragment.hideSoundFragment();
          }
        }
      }
    });
    // The buy button is looked up only for its click handler, not as a field.
    view = Utils.findRequiredView(source, R.id.button_buy, "method 'onClickBuyButton'");
    buyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CommonGameFragment fragment = target;
        // The in-app screen opens for the current board only when the service, its board and the
        // activity are all present.
        if (fragment.boardService != null && fragment.boardService.board != null && fragment.getActivity() != null) {
          InAppActivity.openFromFragment(fragment, fragment.boardService.board.getId());
        }
      }
    });
  }

  @Override
  public void unbind() {
    // Every field set in the constructor is nulled, and then the four listeners are detached, so
    // the views keep no handler that refers to the fragment.
    CommonGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameView = null;
    target.paletteView = null;
    target.slidingUpPanelLayout = null;
    target.rootContainer = null;
    target.paletteContainer = null;
    target.colorPicker = null;
    target.colorPickerTop = null;
    target.colorPickerBottom = null;
    target.closePickerButton = null;
    target.paletteSliderLayout = null;
    target.paletteSlider = null;
    target.dragArea = null;
    target.placeholderImageView = null;
    target.recordButton = null;
    target.animatedImage = null;
    target.backButton = null;
    target.rootLayout = null;
    target.soundFragmentLayout = null;
    target.soundButton = null;

    closePickerButtonView.setOnClickListener(null);
    closePickerButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    soundButtonView.setOnClickListener(null);
    soundButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
  }
}
