package sandbox.art.sandbox.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.api.client.ApiClient;
import app.board.PurchaseVerificationListener;
import app.board.PurchaseVerifier;
import app.image.AppUtils;
import app.listeners.BaseActivity;
import app.listeners.PromoDelayConsumer;
import app.listeners.PromoErrorRunnable;
import app.listeners.PromoFinishRunnable;
import app.listeners.PromoInventoryConsumer;
import app.listeners.PromoRestorePurchaseConsumer;
import app.listeners.PurchaseCheckoutListener;
import app.ui.dialogs.PopupController;
import app.ui.subscription.ButtonStateBackground;
import app.ui.subscription.CampaignColorResolver;
import app.ui.subscription.CheckoutSession;
import app.ui.subscription.CountdownTimerView;
import app.ui.subscription.PromoCarousel;
import app.ui.subscription.PulseAnimatorListener;
import app.ui.subscription.PurchaseRequestListener;
import app.ui.subscription.SkuQueryOnSubscribe;
import common.tracking.purchase.PurchaseEvents;

import sandbox.art.sandbox.repositories.entities.SubsCampaign;
import sandbox.art.sandboyksksb.R;

/**
 * Offer screen of a subscription campaign, given under "CAMPAIGN_ARG". It is opened from the main
 * screen's banner (request 600) or in place of InAppActivity while the campaign can be used. Each
 * tier buys its replacement product and shows the original product's price beside it.
 */
public class PromoActivity extends BaseActivity {

  public Button buttonTier1;
  public Button buttonTier2;
  public TextView textTier1;
  public TextView textTier2;
  public TextView title;
  public TextView timer;
  public RecyclerView galleryPrimary;
  public RecyclerView gallerySecondary;

  public SubsCampaign promoConfig;
  public CampaignColorResolver textFormatter;
  public PopupController loadingHelper;
  public CountdownTimerView countdown;
  public PromoCarousel carousel;

  public CheckoutSession checkout;
  public PurchaseCheckoutListener purchaseListener;
  public Disposable inventoryDisposable;
  public Disposable restoreDisposable;

  /**
   * Blocks a second purchase while one runs. The error paths clear it.
   */
  public boolean purchasing = false;

  /**
   * MainScreenActivity shows its congratulations alert for an OK result under request 600.
   */
  public static void launch(MainScreenActivity activity, SubsCampaign campaign) {
    PurchaseEvents.onPurchaseScreenShown();
    Intent intent = new Intent(activity, PromoActivity.class);
    intent.putExtra("CAMPAIGN_ARG", campaign);
    activity.startActivityForResult(intent, 600);
    activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
  }

  /**
   * A null throwable or null message falls back to default_error_text. Resetting purchasing lets
   * the user pick a tier again.
   */
  public static void showError(PromoActivity scope, Throwable e) {
    scope.loadingHelper.hide();

    String message = e == null || e.getMessage() == null
        ? scope.getResources().getString(R.string.default_error_text)
        : e.getMessage();
    scope.showMessage(message);

    PurchaseEvents.onPurchaseError(message);
    scope.purchasing = false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_promo);
    buttonTier1 = findViewById(R.id.button_tier_1);
    buttonTier2 = findViewById(R.id.button_tier_2);
    textTier1 = findViewById(R.id.text_tier_1);
    textTier2 = findViewById(R.id.text_tier_2);
    title = findViewById(R.id.promo_title);
    timer = findViewById(R.id.promo_timer);
    galleryPrimary = findViewById(R.id.gallery_primary);
    gallerySecondary = findViewById(R.id.gallery_secondary);
    findViewById(R.id.close_button).setOnClickListener(view -> finish());

    promoConfig = (SubsCampaign) getIntent().getSerializableExtra("CAMPAIGN_ARG");
    textFormatter = new CampaignColorResolver(Locale.getDefault().getLanguage(),
        AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
    loadingHelper = new PopupController(this);

    SubsCampaign.Offer offer = promoConfig.offer;
    title.setText(textFormatter.localize(offer.title.text));
    title.setTextColor(textFormatter.colorFor(offer.title.color));
    timer.setTextColor(textFormatter.colorFor(offer.timerColor));
    countdown = new CountdownTimerView(timer, promoConfig.expirationDate);
    // The tier texts and click listeners wait for the inventory; see PromoInventoryConsumer.
    styleTier(buttonTier1, textTier1, offer.tier_1);
    styleTier(buttonTier2, textTier2, offer.tier_2);
    carousel = new PromoCarousel(galleryPrimary, gallerySecondary, offer.gallery, this);

    hideSystemUi();

    purchaseListener = new PurchaseCheckoutListener(this);
    checkout = new CheckoutSession(this, purchaseListener);
    inventoryDisposable = Single.create(new SkuQueryOnSubscribe(checkout, skuIds()))
        .subscribe(new PromoInventoryConsumer(this), error -> showError(this, (Throwable) error));
  }

  @Override
  public void onStart() {
    super.onStart();
    countdown.start();
    // Endless animator; PulseAnimatorListener moves both rows a pixel at a time.
    carousel.cancelAnimation();
    carousel.animator = ValueAnimator.ofInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
    carousel.animator.setRepeatCount(ValueAnimator.INFINITE);
    carousel.animator.setRepeatMode(ValueAnimator.RESTART);
    carousel.animator.addUpdateListener(new PulseAnimatorListener(carousel));
    carousel.animator.start();
    carousel.primaryAdapter.resumeAnimations();
    carousel.secondaryAdapter.resumeAnimations();
  }

  @Override
  public void onStop() {
    countdown.reset();
    carousel.cancelAnimation();
    carousel.primaryAdapter.pauseAnimations();
    carousel.secondaryAdapter.pauseAnimations();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    inventoryDisposable.dispose();
    if (restoreDisposable != null) {
      restoreDisposable.dispose();
    }
    checkout.billingClient.stop();
    loadingHelper.release();
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    checkout.billingClient.onActivityResult(requestCode, resultCode, data);
  }

  public final void styleTier(Button button, TextView helper, SubsCampaign.OfferTier tier) {
    button.setTextColor(textFormatter.colorFor(tier.actionButton.title.color));
    new ButtonStateBackground(button, textFormatter.colorFor(tier.actionButton.normalColor),
        textFormatter.colorFor(tier.actionButton.activeColor), 24);
    helper.setTextColor(textFormatter.colorFor(tier.helperText.color));
  }

  /**
   * Both products of both tiers: the replacements are sold, the originals only show their price.
   */
  public final List<String> skuIds() {
    SubsCampaign.Offer offer = promoConfig.offer;
    return Arrays.asList(offer.tier_1.bundleReplacement.original, offer.tier_1.bundleReplacement.replacement,
        offer.tier_2.bundleReplacement.original, offer.tier_2.bundleReplacement.replacement);
  }

  /**
   * Buys the subscription skuId; sku only carries its price for the purchase events. When the
   * store already holds a PURCHASED subscription, it is restored instead of buying another.
   */
  public final void purchase(String skuId, Sku sku) {
    if (purchasing) {
      return;
    }
    // Set before the inventory checks, so a repeated tap is ignored at once.
    purchasing = true;

    for (Purchase purchase : checkout.subsResult.getPurchases()) {
      if (purchase.state == Purchase.State.PURCHASED) {
        restorePurchases();
        return;
      }
    }
    PurchaseEvents.onPurchaseStarted(skuId);
    AppUtils.loadPriceInfo(sku);
    loadingHelper.showAfterDelay(0);
    checkout.billingClient.whenReady(new PurchaseRequestListener(checkout, skuId));
  }

  /**
   * Reloads the store's subscriptions; PromoRestorePurchaseConsumer sends the first PURCHASED one.
   */
  public final void restorePurchases() {
    restoreDisposable = Single.create(new SkuQueryOnSubscribe(checkout, skuIds()))
        .doOnSubscribe(new PromoDelayConsumer(this))
        .subscribe(new PromoRestorePurchaseConsumer(this), error -> showError(this, (Throwable) error));
  }

  public final void onPurchaseRestored(String token, String sku) {
    login(token, sku);
  }

  /**
   * Sends the store's purchase to the server, which ties the subscription to the account. Only
   * the server's acknowledgement finishes the screen.
   */
  public final void login(String token, String sku) {
    ApiClient.getInstance(getApplicationContext()).requestRestrictedApi(
        new PurchaseVerifier(token, sku, new PurchaseVerificationListener() {
          @Override
          public void onVerified() {
            runOnUiThread(new PromoFinishRunnable(purchaseListener));
          }

          @Override
          public void onVerifyFailed(Throwable t) {
            runOnUiThread(new PromoErrorRunnable(purchaseListener, t));
          }
        }));
  }
}
