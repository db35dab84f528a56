package app.core;

import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * What the billing library reports as owned. Nothing counts as purchased until an inventory load
 * returns a purchase in PURCHASED state.
 */
public class PurchasesRepository {
    public static final PurchasesRepository INSTANCE = new PurchasesRepository();

    public volatile boolean purchased;

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * Every product here is a subscription, so an owned one is an active subscription.
     */
    public boolean isActive() {
        return purchased;
    }

    /**
     * Loads all purchases from the billing library and completes once the inventory answered.
     * Without billing it completes at once and nothing is purchased.
     */
    public Completable observePurchases() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) {
                if (AppController.instance == null || AppController.instance.billing == null) {
                    purchased = false;
                    emitter.onComplete();
                    return;
                }
                final Checkout checkout = Checkout.forApplication(AppController.instance.billing);
                checkout.start();
                checkout.loadInventory(Inventory.Request.create().loadAllPurchases(), new Inventory.Callback() {
                    @Override
                    public void onLoaded(Inventory.Products products) {
                        boolean owned = false;
                        for (Inventory.Product product : products) {
                            if (!product.supported) {
                                continue;
                            }
                            for (Purchase purchase : product.getPurchases()) {
                                if (purchase.state == Purchase.State.PURCHASED) {
                                    owned = true;
                                }
                            }
                        }
                        purchased = owned;
                        checkout.stop();
                        emitter.onComplete();
                    }
                });
            }
        });
    }
}
