/*
 * Subscription paywall screen. It shows offer text and an auto-scrolling preview gallery built
 * from the device state, connects to Play billing through the Checkout library, and loads the
 * three subscription SKUs together with any owned purchases. From there it either buys the chosen
 * tier or restores an existing one. A purchase runs from selectTier through the Checkout purchase
 * flow to PurchaseListener.onSuccess and sendPurchase, which asks the server to verify it and
 * passes the outcome to a finisher or error task on the UI thread. The purchaseInProgress flag
 * blocks repeat selections and is cleared by showError and PurchaseListener.onError. The static
 * helpers let other screens open the paywall, switching to a promo screen when a campaign is
 * active.
 */
package sandbox.art.sandbox.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.PurchaseFlow;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.listeners.BaseActivity;
import app.listeners.ClickDebouncer;
import app.listeners.HelpOpenClickListener;
import app.listeners.InAppClickListener;
import app.listeners.InAppErrorTask;
import app.listeners.InAppPurchaseFinisher;
import app.listeners.InAppRestoreListener;
import app.listeners.SubscriptionsLoadedListener;
import app.ui.dialogs.PopupController;
import app.ui.carousel.CarouselAutoScroller;
import app.ui.carousel.CarouselController;
import app.ui.LocalizedText;
import app.api.client.ApiClient;
import app.boards.DeviceStateManager;
import app.boards.CommonPreferences;
import app.board.PurchaseVerificationListener;
import app.board.PurchaseVerifier;
import app.stats.StatsManager;
import app.core.AppController;
import app.image.AppUtils;
import common.tracking.purchase.PurchaseEvents;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Purchase;

import sandbox.art.sandbox.activities.inapp.CircularRecyclerView;
import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.SubsCampaign;
import sandbox.art.sandbox.stats.BoardEvent;
import sandbox.art.sandboyksksb.R;

public class InAppActivity extends BaseActivity {
  /**
   * Shared by every openFromFragment call, so rapid repeated opens from any fragment are throttled
   * together; it is built with an interval of 800.
   */
  public static ClickDebouncer clickThrottle = new ClickDebouncer(800);
  public static final app.core.PurchasesRepository subscription = app.core.PurchasesRepository.INSTANCE;

  @BindView(R.id.header) public TextView header;
  @BindView(R.id.sub_header) public TextView subHeader;

  @BindView(R.id.animated_row) public CircularRecyclerView animatedRow;
  @BindView(R.id.constraint_layout) public ConstraintLayout constraintLayout;

  @BindView(R.id.button_month) public Button buttonMonth;
  @BindView(R.id.button_week) public Button buttonWeek;
  @BindView(R.id.button_year) public Button buttonYear;

  public ActivityCheckout checkoutHelper;
  public Inventory inventoryLoader;
  /**
   * Not assigned in this class, yet selectTier reads its purchases and SKUs, so it must be set
   * before a tier is chosen.
   */
  public Inventory.Product purchaseInventory;

  public CarouselController galleryAnimator;
  public LocalizedText offerPresenter;
  public FirebaseAnalytics analytics;
  public PopupController loadingIndicator;

  /**
   * Filled in stages: the offer version in onCreate, the tier in selectTier, and the type
   * ("initial" or "restore") when a purchase or restore starts.
   */
  public UserEventModel.Purchase purchaseEvent;

  /**
   * Set when selectTier begins and cleared by showError and PurchaseListener.onError; while it is
   * true, further tier selections are ignored.
   */
  public boolean purchaseInProgress = false;
  /**
   * Uses the default error string when there is no throwable or it has no message, so
   * showError(scope, null) shows default_error_text. It also logs the message as a purchase error
   * and clears the in-progress flag so the user can retry.
   */
  public static void showError(InAppActivity scope, Throwable e) {
    scope.loadingIndicator.dismissPopup();

    String message = e == null || e.getMessage() == null
        ? scope.getResources().getString(R.string.default_error_text)
        : e.getMessage();
    scope.showMessage(message);

    PurchaseEvents.onPurchaseError(message);
    scope.purchaseInProgress = false;
  }

  /**
   * Returns baseIntent unchanged when context is null, when there is no campaign or when the
   * campaign cannot be used now. Otherwise it returns a PromoActivity intent that carries all of
   * baseIntent's extras (including target_board_id) plus the campaign under CAMPAIGN_ARG.
   */
  public static Intent buildPromoIntent(Context context, Intent baseIntent) {
    if (context == null) return baseIntent;

    DeviceStateManager stateManager = AppUtils.getDeviceStateManager(context.getApplicationContext());
    SubsCampaign campaign = stateManager.getSubsCampaign();

    if (campaign == null || !campaign.canBeUsedNow()) return baseIntent;

    final Intent intent = new Intent(context, PromoActivity.class);
    intent.putExtras(baseIntent);
    intent.putExtra("CAMPAIGN_ARG", campaign);

    return intent;
  }

  public static void openFromFragment(Fragment fragment, String boardId) {
    Activity activity = fragment.getActivity();
    // Does nothing when the host activity is gone or finishing, or when the shared throttle
    // reports that the previous open was too recent.
    if (activity == null || activity.isFinishing() || clickThrottle.isTooSoon()) return;

    PurchaseEvents.onPurchaseScreenShown();
    StatsManager.addBoardEvent(boardId, BoardEvent.ACTION.PURCHASE_SHOWED_BY_BOARD);
    Intent intent = new Intent(fragment.getContext(), InAppActivity.class);
    intent.putExtra("target_board_id", boardId);
    // Started from the fragment with request code 702, so the result comes back to that fragment's
    // onActivityResult; the screen opened may be the promo screen instead.
    fragment.startActivityForResult(InAppActivity.buildPromoIntent(fragment.getContext(), intent),
        702);
    activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
  }

  @Override
  public void hideSystemUi() {
    // Enables regular immersive mode.
    // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
    // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared before fullscreen is
    // set.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_in_app);
    ButterKnife.bind(this, getWindow().getDecorView());
    AppController controller = AppController.init(getApplication());

    // Without a billing instance, setup stops here: the offer text, gallery, checkout, inventory
    // and click handlers are all left unset.
    if (controller.billing == null) return;

    offerPresenter =  new LocalizedText();
    loadingIndicator = new PopupController(this);
    purchaseEvent = new UserEventModel.Purchase();

    {
      // The version stays null when there is no second unlimited-access offer; it is recorded on
      // purchaseEvent in either case.
      String offerVersion = null;

      DeviceStateManager stateManager = AppUtils.getDeviceStateManager(getApplicationContext());
      stateManager.ensureDeviceState();

      if (stateManager.getUnlimitedAccessOffer2() != null) {
        offerVersion = stateManager.getUnlimitedAccessOffer2().getVersion();
      }

      purchaseEvent.offer = new UserEventModel.PurchaseOffer(offerVersion);
    }

    analytics = FirebaseAnalytics.getInstance(this);

    // Below Lollipop the carousel is hidden and the content is moved 42dp down to take its place.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      animatedRow.setVisibility(View.GONE);

      // This cast holds only while the constraint layout's parent is a LinearLayout.
      LinearLayout.LayoutParams layoutParams
          = (LinearLayout.LayoutParams) constraintLayout.getLayoutParams();

      layoutParams.setMargins(
          layoutParams.leftMargin,
          (int) AppUtils.dpToPx(42),
          layoutParams.rightMargin,
          layoutParams.bottomMargin
      );

      constraintLayout.requestLayout();
    } else {
      DeviceStateManager stateManager = AppUtils.getDeviceStateManager(AppController.getContext());
      stateManager.ensureDeviceState();
      List<String> urlList = new ArrayList<>();

      DeviceStateModel deviceState = stateManager.deviceState;
      // Any level of the nested offer may be null; a gap at any level leaves the URL list empty.
      if (deviceState != null
          && deviceState.getFeatures() != null
          && stateManager.deviceState.getFeatures().getUnlimitedAccessOffer() != null
          && stateManager.deviceState.getFeatures().getUnlimitedAccessOffer().getGallery() != null)
      {
        for (DeviceStateModel.GalleryItem item :
            stateManager.deviceState.getFeatures().getUnlimitedAccessOffer().getGallery()) {
          // Items with a null or empty preview URL are skipped.
          if (!TextUtils.isEmpty(item.getPreviewUrl())) {
            urlList.add(item.getPreviewUrl());
          }
        }
      }

      // When no remote preview URL is left, the bundled in_app_gallery string array is used
      // instead.
      if (urlList.isEmpty()) {
        urlList.addAll(Arrays.asList(
            AppController.getApplication().getResources()
            .getStringArray(R.array.in_app_gallery)));
      }

      galleryAnimator = new CarouselController(animatedRow, urlList, this);
    }

    DeviceStateManager stateManager = AppUtils.getDeviceStateManager(AppController.getContext());
    stateManager.ensureDeviceState();
    DeviceStateModel stateModel = stateManager.deviceState;

    // The header and sub-header keep their layout text unless the device state carries an
    // unlimited offer.
    if (offerPresenter.hasUnlimitedOffer(stateModel)) {
      DeviceStateModel.UnlimitedAccessOffer offer =
          stateModel.getFeatures().getUnlimitedAccessOffer();
      offerPresenter.applyOfferText(header, offer.getHeader());
      offerPresenter.applyOfferText(subHeader, offer.getSubHeader());
    }

    hideSystemUi();

    checkoutHelper = Checkout.forActivity(this, controller.billing);
    checkoutHelper.start();
    // selectTier later fetches this flow with getPurchaseFlow, so it has to be created on this
    // helper; its results go to PurchaseListener.
    checkoutHelper.createPurchaseFlow(new PurchaseListener());
    inventoryLoader = checkoutHelper.makeInventory();

    // A single request loads both the owned purchases and the details of the three subscription
    // SKUs; SubscriptionsLoadedListener receives the result.
    Inventory.Request request = Inventory.Request.create();
    request.loadAllPurchases();
    request.loadSkus("subs", Arrays.asList(
        "art.sandbox.sub.week.test", "art.sandbox.subs.month.test", "art.sandbox.subs.year.test"
    ));

    inventoryLoader.load(request, new SubscriptionsLoadedListener(this));

    TextView actionHelp = findViewById(R.id.action_help);
    actionHelp.setOnClickListener(new HelpOpenClickListener(this));
    TextView actioRecover = findViewById(R.id.action_recover);
    actioRecover.setOnClickListener(new InAppClickListener(this));

    // The target_recovery extra starts a restore at once. Otherwise a suspended account only
    // raises the suspension event.
    if (getIntent().getBooleanExtra("target_recovery", false)) {
      restorePurchases();
    } else if (isAccountSuspended()) {
      PurchaseEvents.onSubscriptionSuspended(this);
    }

    CommonPreferences.getInstance().setPurchaseScreenSeen(false);
  }

  @Override
  public void onDestroy() {
    // Stops the Checkout started in onCreate and releases the popup before the activity is torn
    // down.
    checkoutHelper.stop();
    loadingIndicator.release();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();

    if (galleryAnimator != null) {
      // The earlier animator is cancelled first, so a restart never leaves two animators driving
      // the row.
      galleryAnimator.cancelAnimation();
      // Endless animator that keeps the gallery row scrolling.
      galleryAnimator.animator = ValueAnimator.ofInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
      galleryAnimator.animator.setStartDelay(0L);
      galleryAnimator.animator.setRepeatCount(ValueAnimator.INFINITE);
      galleryAnimator.animator.setRepeatMode(ValueAnimator.RESTART);
      galleryAnimator.animator.addUpdateListener(new CarouselAutoScroller(galleryAnimator));
      galleryAnimator.animator.start();
    }
  }

  @Override
  public void onStop() {
    if (galleryAnimator != null) {
      // The animation is cancelled while the screen is hidden; onStart builds a fresh animator
      // when it comes back.
      galleryAnimator.cancelAnimation();
    }

    super.onStop();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Checkout needs this forward to finish a purchase flow and report it to PurchaseListener.
    checkoutHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Immersive mode is dropped when the system bars are revealed, so it is applied again each
    // time the window regains focus.
    if (!hasFocus) return;
    hideSystemUi();
  }

  public final void selectTier(String id) {
    // Ignores the selection while an earlier one is still pending.
    if (purchaseInProgress) {
      return;
    }

    // An id other than the three known SKUs leaves the tier field unchanged.
    if (Objects.equals(id, "art.sandbox.sub.week.test")) {
      purchaseEvent.tier = "week";
    } else if (Objects.equals(id, "art.sandbox.subs.month.test")) {
      purchaseEvent.tier = "month";
    } else if (Objects.equals(id, "art.sandbox.subs.year.test")) {
      purchaseEvent.tier = "year";
    }

    purchaseInProgress = true;

    // If any owned purchase is in the PURCHASED state, the user goes through restore instead of
    // buying again.
    if (purchaseInventory.getPurchases().size() > 0) {
      for (Purchase purchase : purchaseInventory.getPurchases()) {
        if (purchase.state == Purchase.State.PURCHASED) {
          restorePurchases();
          return;
        }
      }
    } else {
      PurchaseEvents.onPurchaseStarted(id);
      AppUtils.loadPriceInfo(purchaseInventory.getSku(id));
      purchaseEvent.type = "initial";
      // The loader shows with no delay here, whereas restore waits 300 before showing it.
      loadingIndicator.showAfterDelay(0);
      // whenReady holds the purchase request until the billing connection is ready.
      checkoutHelper.whenReady(new Checkout.EmptyListener() {
        @Override
        public void onReady(BillingRequests requests) {
          // Starts the subscription purchase through the activity's purchase flow.
          PurchaseFlow purchaseFlow = checkoutHelper.getPurchaseFlow();
          requests.purchase("subs", id, null, purchaseFlow);
        }
      });
    }
  }

  public final boolean isAccountSuspended() {
    Account account = AppUtils.getReceiptStore(getApplicationContext()).readAccount();

    // An account that has never been stored counts as not suspended.
    return account != null
        && account.isSubscriptionSuspended();
  }

  public final void restorePurchases() {
    // A suspended account is never restored; only the suspension event is raised.
    if (isAccountSuspended()) {
      PurchaseEvents.onSubscriptionSuspended(this);
    } else {
      purchaseEvent.type = "restore";
      loadingIndicator.showAfterDelay(300);
      Inventory.Request request = Inventory.Request.create();
      request.loadAllPurchases();
      // Reloads only the owned purchases; InAppRestoreListener handles the result.
      inventoryLoader.load(request, new InAppRestoreListener(this));
    }
  }

  public final void sendPurchase(String orderId, String token) {
    // The order id is kept in a static field on AppUtils before verification starts.
    AppUtils.orderId = orderId;
    ApiClient.getInstance(getApplicationContext()).requestRestrictedApi(
        new PurchaseVerifier(orderId, token, new PurchaseVerificationListener() {
          // Both callbacks post their follow-up with runOnUiThread, so it runs on the main thread
          // whichever thread the API client reports on.
          @Override
          public void onVerified() {
            runOnUiThread(new InAppPurchaseFinisher(InAppActivity.this));
          }

          @Override
          public void onVerifyFailed(Throwable t) {
            runOnUiThread(new InAppErrorTask(InAppActivity.this, t));
          }
        }));
  }

  public class PurchaseListener extends EmptyRequestListener {
    @Override
    public void onError(int requestCode, Exception e) {
      // The flag and loader are cleared for every error code, including codes that show no
      // message.
      purchaseInProgress = false;
      loadingIndicator.dismissPopup();

      // Code 6 shows the default text, 7 the already-owned message and 2 the no-internet message;
      // any other code is only printed.
      if (requestCode == 6) {
        showError(InAppActivity.this, null);
      } else if (requestCode == 7) {
        showError(InAppActivity.this, new Throwable(getResources().
            getString(R.string.in_app_progress_error_already_own)));
      } else if (requestCode == 2) {
        showError(InAppActivity.this, new Throwable(getResources().
            getString(R.string.default_error_no_internet)));
      }

      e.printStackTrace();
    }

    @Override
    public void onSuccess(Object result) {
      // The flow delivers a Purchase, whose token and sku are sent on for server verification.
      Purchase purchase = (Purchase) result;
      sendPurchase(purchase.token, purchase.sku);
    }
  }
}
