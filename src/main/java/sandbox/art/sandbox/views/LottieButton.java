/*
 * A Lottie animation view used as a button, optionally tinted and scaled so its composition covers
 * the view. The constructor reads the tint from the layout, adds a touch listener only when a tint
 * is set, and registers a LottieCompositionListener for composition loads. onLayout stores the
 * view size and calls updateScale, which changes the scale only once both the view size and the
 * composition size are positive.
 */
package sandbox.art.sandbox.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.LottieProperty;

import sandbox.art.sandboyksksb.R;
import app.ui.listeners.LottieCompositionListener;
import app.ui.listeners.LottieTouchListener;

public class LottieButton
      extends LottieAnimationView {
  public int viewWidth;
  public int viewHeight;
  public int compositionWidth;
  public int compositionHeight;
  public int tintColor = Integer.MAX_VALUE;

  public LottieButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray styledAtrrs = context.obtainStyledAttributes(attrs, R.styleable.LottieButton);
    // Reads index 0 of the LottieButton styleable; the array is recycled right after.
    tintColor = styledAtrrs.getColor(0, Integer.MAX_VALUE);
    styledAtrrs.recycle();

    // Integer.MAX_VALUE means no tint colour was set
    if (tintColor != Integer.MAX_VALUE) {
      setOnTouchListener(new LottieTouchListener(this));
    }

    LottieCompositionListener listener = new LottieCompositionListener(this);

    // Runs at once when a composition is already set, and again on every later composition.
    addLottieOnCompositionLoadedListener(listener::onResult);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    viewWidth = getWidth();
    viewHeight = getHeight();

    updateScale();
  }

  public final void applyColor(Integer color) {
    // The "**" key path matches every layer, so the colour is applied to all content.
    com.airbnb.lottie.model.KeyPath keyPath = new com.airbnb.lottie.model.KeyPath("**");
    Integer colorProperty = LottieProperty.COLOR;
    LottieValueCallback lcfCallback = new LottieValueCallback<>(color);
    addValueCallback(keyPath, colorProperty, lcfCallback);
  }

  public final void updateScale() {
    if (viewWidth <= 0
        || viewHeight <= 0
        || compositionWidth <= 0
        || compositionHeight <= 0) {
      return;
    }

    // The larger ratio fills the view and may crop: a 200x100 view over a 100x100 composition
    // gives scale 2.
    float scale = Math.max(viewWidth / (float)compositionWidth, viewHeight / (float)compositionHeight);

    // Scales of 0.2 or less are ignored, and the previous scale stays.
    if (scale > 0.2f) {
      setScale(scale);
    }
  }
}
