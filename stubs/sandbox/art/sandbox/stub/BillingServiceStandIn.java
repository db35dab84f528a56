// Stand-in for the Play Store's in-app billing service (com.android.vending.billing.
// IInAppBillingService, API v3), which the checkout library's Billing binds to and which can't be
// had here. It answers as the store would for a user who has bought nothing: billing is supported,
// the subscriptions the app asks for (InAppActivity's week/month/year tiers and the promo
// replacements of SkuCatalog) have plain USD prices, there are no purchases and no subscriptions,
// and a buy intent leads to a store screen that never answers, so no purchase completes. Only a
// test's own recordPurchase(...) puts a purchase here; the library still checks its signature and
// the app's server still verifies it.
// The library binds with BIND_ACTION in package STORE_PACKAGE (bindIntent()); tests and the start
// runner register it with Robolectric:
//   ShadowApplication.setComponentNameAndServiceForBindServiceForIntent(
//       BillingServiceStandIn.bindIntent(), BillingServiceStandIn.COMPONENT, new BillingServiceStandIn(context));
package sandbox.art.sandbox.stub;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final ComponentName COMPONENT =
            new ComponentName(STORE_PACKAGE, "com.android.vending.billing.InAppBillingService");

    // Response codes of the billing API.
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public final Context context;
    /** Subscription SKU -> its details as the store sends them. */
    public final Map<String, JSONObject> subscriptions = new LinkedHashMap<>();
    /** Purchases a test recorded; empty unless a test calls recordPurchase. */
    public final List<Recorded> purchases = new CopyOnWriteArrayList<>();
    /** SKUs the app asked to buy, in order; none of these purchases ever completes. */
    public final List<String> buyRequests = new CopyOnWriteArrayList<>();
    public final AtomicInteger sequence = new AtomicInteger();

    public BillingServiceStandIn(Context context) {
        this.context = context;
        subscription("art.sandbox.sub.week.test", "Week", "P1W", "$1.99", 1990000L);
        subscription("art.sandbox.subs.month.test", "Month", "P1M", "$4.99", 4990000L);
        subscription("art.sandbox.subs.year.test", "Year", "P1Y", "$29.99", 29990000L);
        subscription("art.sandbox.subs.one.month.promo", "Offer month", "P1M", "$2.99", 2990000L);
        subscription("art.sandbox.subs.one.year.promo", "Offer year", "P1Y", "$14.99", 14990000L);
    }

    public static Intent bindIntent() {
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(STORE_PACKAGE);
        return intent;
    }

    /**
     * For tests only: the store reports this purchase from now on. purchaseData is the store's JSON
     * (see purchaseData), signature its signature, which the library verifies with the app's key.
     */
    public void recordPurchase(String type, String purchaseData, String signature) throws JSONException {
        purchases.add(new Recorded(type, new JSONObject(purchaseData).getString("productId"), purchaseData, signature));
    }

    /**
     * The JSON the store would send for a purchase of sku, for a test to sign and record.
     */
    public String purchaseData(String sku, String token) throws JSONException {
        return new JSONObject()
                .put("orderId", "GPA.0000-" + sequence.incrementAndGet())
                .put("packageName", context.getPackageName())
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .put("autoRenewing", true)
                .toString();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        boolean known = "inapp".equals(type) || "subs".equals(type);
        return known && apiVersion >= 3 && apiVersion <= 7 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids == null) {
            return response(RESULT_DEVELOPER_ERROR);
        }
        ArrayList<String> details = new ArrayList<>();
        // No one-time products are sold; only the subscriptions have details.
        if ("subs".equals(type)) {
            for (String id : ids) {
                JSONObject sku = subscriptions.get(id);
                if (sku != null) {
                    details.add(sku.toString());
                }
            }
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Recorded purchase : purchases) {
            if (purchase.type.equals(type)) {
                skus.add(purchase.sku);
                data.add(purchase.data);
                signatures.add(purchase.signature);
            }
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!"subs".equals(type) || !subscriptions.containsKey(sku)) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        for (Recorded purchase : purchases) {
            if (purchase.sku.equals(sku)) {
                return response(RESULT_ITEM_ALREADY_OWNED);
            }
        }
        buyRequests.add(sku);
        // The store's purchase screen: nothing here answers it, so the flow stays open.
        Intent storeScreen = new Intent("com.android.vending.billing.PURCHASE");
        storeScreen.setPackage(STORE_PACKAGE);
        storeScreen.putExtra("sku", sku);
        Bundle bundle = response(RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, buyRequests.size(), storeScreen,
                PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Recorded purchase : purchases) {
            if (purchase.token().equals(purchaseToken) && "inapp".equals(purchase.type)) {
                purchases.remove(purchase);
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    public final void subscription(String sku, String title, String period, String price, long micros) {
        try {
            subscriptions.put(sku, new JSONObject()
                    .put("productId", sku)
                    .put("type", "subs")
                    .put("price", price)
                    .put("price_amount_micros", micros)
                    .put("price_currency_code", "USD")
                    .put("title", title)
                    .put("description", title)
                    .put("subscriptionPeriod", period));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    public static class Recorded {
        public final String type;
        public final String sku;
        public final String data;
        public final String signature;

        public Recorded(String type, String sku, String data, String signature) {
            this.type = type;
            this.sku = sku;
            this.data = data;
            this.signature = signature;
        }

        public String token() {
            try {
                return new JSONObject(data).optString("purchaseToken");
            } catch (JSONException e) {
                return "";
            }
        }
    }
}
