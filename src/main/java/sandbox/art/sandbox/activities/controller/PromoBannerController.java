/*
 * Shows a draggable promo banner in the given container, loads its campaign through a reactive
 * chain and runs the banner's countdown and animation. loadPromo builds the chain only when no
 * panel is bound, the network is up and no load subscription is live; the result goes to a
 * CampaignConsumer that holds this controller. The banner views are bound from outside through the
 * stored unbinder, and draggingPanel doubles as the "banner is showing" flag. Removal must go
 * beforeBannerRemoved, then afterBannerRemoved: the first stops the animation while views are
 * still bound, and the second releases handles and unbinds so a later loadPromo can run again.
 */
package sandbox.art.sandbox.activities.controller;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;
import io.reactivex.Single;


import app.api.client.ApiClient;
import app.boards.AccountStore;
import app.boards.DeviceStateManager;
import app.boards.IoMaybeTransformer;
import app.image.AppUtils;
import app.ui.subscription.CampaignColorResolver;
import app.ui.subscription.CountdownTimerView;
import l.a.a.b.subscription.CacheOrRefreshMapper;
import l.a.a.b.subscription.CampaignConsumer;
import l.a.a.b.subscription.CampaignLookup;
import l.a.a.b.subscription.CampaignUsableFilter;
import l.a.a.b.subscription.ClosingTimeMapper;
import l.a.a.b.subscription.ErrorLogConsumer;
import l.a.a.b.subscription.InactiveAccountFilter;
import l.a.a.b.subscription.LogCompleteAction;
import l.a.a.b.subscription.RepositoryFetchMapper;
import l.a.a.b.subscription.StaleTimeFilter;

import sandbox.art.sandbox.repositories.entities.SubsCampaign;
import sandbox.art.sandbox.views.DraggingPanel;
import sandbox.art.sandboyksksb.R;

public class PromoBannerController {
  @BindView(R.id.promo_title) public TextView title;
  @BindView(R.id.promo_background) public View background;
  @BindView(R.id.promo_timer) public TextView timer;
  @BindView(R.id.promo_animation) public SimpleDraweeView animation;
  @BindView(R.id.panel_moving_area) public LinearLayout movingArea;
  /**
   * Non-null only while a banner is bound; unbind() sets it back to null, which re-enables
   * loadPromo.
   */
  @BindView(R.id.promo_dragging_panel) public DraggingPanel draggingPanel;

  public final RelativeLayout container;
  public final LayoutInflater inflater;

  public Context context;
  public Unbinder unbinder;
  public CountdownTimerView countdown;
  public SubsCampaign campaign;
  /**
   * Set by pause(); no method in this class resets it, and beforeBannerRemoved deliberately leaves
   * it as is.
   */
  public boolean stopped;
  public final View anchorView;
  public CampaignColorResolver colorResolver;
  public Disposable loadDisposable;
  public Callback callback;
  public Disposable campaignDisposable;
  public Disposable imageDisposable;
  public Disposable closeDisposable;


  public PromoBannerController(Context context, CampaignColorResolver resolver,
      LayoutInflater inflater, RelativeLayout container, View anchorView) {
    this.context = context;
    colorResolver = resolver;
    this.inflater = inflater;
    this.container = container;
    this.anchorView = anchorView;
  }

  /**
   * Detaches the drawee controller, disposes the campaign, load and image subscriptions and drops
   * the callback, then unbinds, which nulls all six bound views. The countdown and closeDisposable
   * are not touched here; onClosed handles those. Each handle is set to null after disposal, so
   * calling this twice is harmless.
   */
  public void release() {
    if (animation != null) {
      animation.setController(null);
    }
    if (campaignDisposable != null) {
      campaignDisposable.dispose();
      campaignDisposable = null;
    }
    if (loadDisposable != null) {
      loadDisposable.dispose();
      loadDisposable = null;
    }
    if (imageDisposable != null) {
      imageDisposable.dispose();
      imageDisposable = null;
    }
    callback = null;
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * Yields null unless the view is bound, has a controller and that controller has an animatable.
   * The cast assumes the controller is an AbstractDraweeController.
   */
  public final Animatable getAnimatable() {
    return animation != null
        && animation.getController() != null
        && ((com.facebook.drawee.controller.AbstractDraweeController) animation.getController()).getAnimatable() != null
        ? ((com.facebook.drawee.controller.AbstractDraweeController) animation.getController()).getAnimatable() : null;
  }

  /**
   * Sets the stopped flag, clears the countdown and stops the animation only if it is running; the
   * view bindings and subscriptions stay in place.
   */
  public void pause() {
    stopped = true;
    if (countdown != null) {
      countdown.reset();
    }
    Animatable animatable = getAnimatable();
    if (animatable != null && animatable.isRunning()) {
      animatable.stop();
    }
  }

  public void loadPromo() {
    boolean isShowing = draggingPanel != null;
    // A bound panel means a banner is already on screen, so no second one is loaded.
    if (isShowing) return;
    if (!AppUtils.isNetworkConnected(context)) {
      return;
    }
    // Only one load runs at a time: a null handle (after release) or a disposed one allows a new
    // subscription.
    if (loadDisposable == null || loadDisposable.isDisposed()) {
      AccountStore accountStore = AppUtils.getReceiptStore(context);
      DeviceStateManager deviceStateManager = AppUtils.getDeviceStateManager(context);
      Single infoSingle =
          ApiClient.getInstance(context).createRestrictedSingle()
              .flatMap(new RepositoryFetchMapper(accountStore));
      // Any of the filters can leave the Maybe empty, in which case only the completion action
      // runs, not the consumer.
      Maybe maybe =
          infoSingle.filter(new InactiveAccountFilter("PROMO_BANNER"))
              .flatMap(ClosingTimeMapper.INSTANCE)
              .filter(new StaleTimeFilter("PROMO_BANNER"))
              .flatMap(new CacheOrRefreshMapper(deviceStateManager))
              .flatMap(new CampaignLookup(deviceStateManager, "PROMO_BANNER"))
              .filter(new CampaignUsableFilter("PROMO_BANNER"))
              .compose(IoMaybeTransformer.instance);

      // Subscribes with success, error and completion callbacks; the observer is the disposable
      // The observer is stored so that the check above and release() can reach it.
      loadDisposable = maybe.subscribe(
          new CampaignConsumer(this, "PROMO_BANNER"),
          new ErrorLogConsumer("PROMO_BANNER"),
          new LogCompleteAction("PROMO_BANNER"));
    }
  }

  /**
   * Requires campaign to be set; a null campaign throws here. The old countdown is reset before it
   * is replaced, so only one timer writes to the timer view.
   */
  public final void startTimer() {
    if (countdown != null) {
      countdown.reset();
    }
    countdown = new CountdownTimerView(timer, campaign.expirationDate);
    countdown.start();
  }

  /**
   * Runs while the dismissed panel is still bound, so its animation can be stopped. Unlike
   * pause(), the stopped flag is left alone for the next banner.
   */
  public void beforeBannerRemoved() {
    Animatable animatable = getAnimatable();
    if (animatable != null && animatable.isRunning()) {
      animatable.stop();
    }
  }

  /**
   * Runs once the panel is detached. The handles and bindings are dropped, so a later loadPromo
   * can show a new banner.
   */
  public void afterBannerRemoved() {
    // release must come first so the bindings are cleared before onClosed drops the countdown.
    release();
    onClosed();
  }

  /**
   * The banner is gone: its countdown stops and the close chain's handle is dropped.
   */
  public void onClosed() {
    if (countdown != null) {
      countdown.reset();
      countdown = null;
    }
    // The handle is only dropped here, not disposed.
    closeDisposable = null;
  }

  /**
   * Listener that release() clears; this class never invokes it directly.
   */
  public interface Callback {
    void onDone();
  }
}
