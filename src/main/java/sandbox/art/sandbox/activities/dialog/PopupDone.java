/*
 * Shows a centered popup window, either full-screen or a 100 dp square, that starts as a progress
 * spinner and turns into an animated done icon. showLoading and showDone both go through show(),
 * which inflates and shows the window only once. showDone fades the spinner out over 300 ms and
 * then calls showResult, which posts two delayed close tasks on the main-thread handler. dismiss
 * runs on ON_STOP through the lifecycle adapter: it cancels the pending tasks and animations,
 * closes the window and drops the activity. After that, later show calls return early.
 */
package sandbox.art.sandbox.activities.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.image.AppUtils;
import app.ui.dialogs.PopupCloseClickListener;
import app.ui.dialogs.PopupCloseIfShowingTask;
import app.ui.dialogs.PopupDismissIfShowingTask;
import app.ui.dialogs.PopupDismissListener;

import sandbox.art.sandboyksksb.R;

public class PopupDone implements LifecycleObserver {
  public final Handler handler;
  public final boolean fullSize;
  public PopupWindow popupWindow;
  public ImageView imageView;
  public RelativeLayout rootLayout;
  public RelativeLayout contentLayout;
  public ProgressBar progressBar;
  public Activity activity;
  /**
   * Only one fade runs at a time; fadeOut and dismiss both cancel it and remove its listener
   * first.
   */
  public AlphaAnimation fadeAnimation;

  public PopupDone(Activity activity, boolean fullSize) {
    this.activity = activity;
    handler = new Handler(Looper.getMainLooper());
    this.fullSize = fullSize;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void dismiss() {
    // A null token removes every pending task, including the close tasks posted at 1400 ms and
    // 1900 ms.
    handler.removeCallbacksAndMessages(null);
    if (fadeAnimation != null) {
      fadeAnimation.setAnimationListener(null);
      fadeAnimation.cancel();
    }
    if (rootLayout != null) {
      rootLayout.clearAnimation();
    }
    if (progressBar != null) {
      progressBar.animate().setListener(null);
      progressBar.animate().cancel();
    }
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    // With the activity gone, showDone and showLoading return early, so the instance cannot be
    // shown again.
    activity = null;
    popupWindow = null;
  }

  /**
   * Fades the view from alpha 1 to 0 over 400 ms; the listener gets this popup, so the end of the
   * fade can act on it.
   */
  public final void fadeOut(View view) {
    if (fadeAnimation != null) {
      fadeAnimation.setAnimationListener(null);
      fadeAnimation.cancel();
    }
    view.clearAnimation();
    fadeAnimation = new AlphaAnimation(1f, 0f);
    fadeAnimation.setDuration(400L);
    fadeAnimation.setAnimationListener(new PopupDismissListener(this));
    view.startAnimation(fadeAnimation);
  }

  public final void show() {
    // A second call keeps the existing window and views, so the layout is inflated only once.
    if (popupWindow != null) {
      return;
    }
    View rootView = LayoutInflater.from(activity).inflate(R.layout.popup_done, null);
    contentLayout = rootView.findViewById(R.id.content);
    progressBar = rootView.findViewById(R.id.progress);
    imageView = rootView.findViewById(R.id.image);
    int popupSize = fullSize ? ViewGroup.LayoutParams.MATCH_PARENT
        : (int) AppUtils.dpToPx(100.0f);
    popupWindow = new PopupWindow(rootView, popupSize, popupSize);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setElevation(5.0f);
    }
    View parent = activity.findViewById(android.R.id.content);
    // The window is shown only if the content view is attached to a window. Otherwise popupWindow
    // stays set but hidden, and later show calls skip it.
    if (parent != null && parent.getWindowToken() != null) {
      popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
  }

  /**
   * Requires show() to have run, because the views and window it uses are set there.
   */
  public final void showResult() {
    progressBar.setVisibility(View.GONE);
    imageView.setVisibility(View.VISIBLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ImageView doneView = popupWindow
          .getContentView()
          .findViewById(R.id.image);
      doneView.clearAnimation();
      ((Animatable) doneView.getDrawable()).stop();
      doneView.setImageDrawable(null);
      doneView.setImageResource(R.drawable.icon_popup_done);
      ((Animatable) doneView.getDrawable()).start();
    }
    rootLayout = popupWindow
        .getContentView()
        .findViewById(R.id.root);
    contentLayout.setOnClickListener(new PopupCloseClickListener(this));
    // The two tasks run 500 ms apart, at 1400 ms and then 1900 ms after the result appears; a tap
    // on the content can close the popup sooner.
    handler.postDelayed(new PopupCloseIfShowingTask(this), 1400L);
    handler.postDelayed(new PopupDismissIfShowingTask(this), 1900L);
  }

  public void showDone() {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    show();
    // If the spinner is showing, it fades out over 300 ms and the result follows when the fade
    // ends; otherwise the result appears at once.
    if (progressBar.getVisibility() == View.VISIBLE) {
      progressBar.animate()
          .alpha(0f)
          .setDuration(300L)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              showResult();
            }
          })
          .start();
    } else {
      showResult();
    }
  }

  public void showLoading() {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    show();
    imageView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
  }
}
