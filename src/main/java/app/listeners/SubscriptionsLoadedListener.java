/*
 * A Checkout inventory callback that fills in the purchase screen once product details have
 * loaded. It stores the "subs" product on the activity and loads the device state. Then, for each
 * of the week, month and year SKUs that is found, it sets that button's click listener and price
 * text, and applies the unlimited-access offer styling when the offer presenter reports such an
 * offer. A missing SKU leaves its button untouched. When a month SKU exists, the year button also
 * shows the price of twelve monthly payments, struck through.
 */
package app.listeners;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.boards.DeviceStateManager;
import app.core.AppController;
import app.image.AppUtils;
import app.ui.LocalizedText;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandbox.api.models.DeviceStateModel;
import sandbox.art.sandboyksksb.R;

public final class SubscriptionsLoadedListener implements org.solovyev.android.checkout.Inventory.Callback {
    public final InAppActivity activity;

    public SubscriptionsLoadedListener(InAppActivity inAppActivity) {
        this.activity = inAppActivity;
    }

    @Override
    public final void onLoaded(org.solovyev.android.checkout.Inventory.Products products) {
        InAppActivity inAppActivity = this.activity;
        Objects.requireNonNull(inAppActivity);
        // The "subs" product is stored on the activity before any button is set up.
        org.solovyev.android.checkout.Inventory.Product subscriptions = products.get("subs");
        inAppActivity.purchaseInventory = subscriptions;
        DeviceStateManager deviceStateManager = AppUtils.getDeviceStateManager(AppController.getContext());
        // loadState runs before deviceState is read, so every offer check below uses the freshly
        // loaded state.
        deviceStateManager.loadState();
        DeviceStateModel deviceStateModel = deviceStateManager.deviceState;
        org.solovyev.android.checkout.Sku weekSku = subscriptions.getSku("art.sandbox.sub.week.test");
        if (weekSku != null) {
            inAppActivity.buttonWeek.setOnClickListener(new WeeklyTestClickListener(inAppActivity));
            inAppActivity.buttonWeek.setText(String.format(inAppActivity.getResources().getString(R.string.in_app_activity_action_week_title), weekSku.price));
            if (inAppActivity.offerPresenter.hasUnlimitedOffer(deviceStateModel)) {
                LocalizedText weekOfferPresenter = inAppActivity.offerPresenter;
                DeviceStateModel.AccessOfferCard weekOfferCard = deviceStateModel.getFeatures().getUnlimitedAccessOffer().getWeekButton();
                String weekPrice = weekSku.price;
                weekOfferPresenter.applyOfferButton(inAppActivity.buttonWeek, weekOfferCard, weekPrice);
                DeviceStateModel.AccessOfferText weekTrial = deviceStateModel.getFeatures().getUnlimitedAccessOffer().getWeekTrial();
                LocalizedText trialPresenter = inAppActivity.offerPresenter;
                Button weekButton = inAppActivity.buttonWeek;
                Map<String, String> trialTexts = weekTrial.getText();
                int trialColor = Color.parseColor("#B3FFFFFF");
                Objects.requireNonNull(trialPresenter);
                // The text is read after applyOfferButton has set it, so the trial line is added
                // under the offer text.
                String buttonText = weekButton.getText().toString();
                String trialText = trialPresenter.pickLocalized(trialTexts);
                // The spannable is always built but is applied only when the trial text is
                // non-empty. With no trial text, the button keeps its text without a trailing
                // newline.
                SpannableString spannableString = new SpannableString(buttonText + "\n" + trialText);
                // The trial text goes on a second, smaller and dimmed line.
                if (!TextUtils.isEmpty(trialText)) {
                    // The trial spans start just after the newline. Example: with a button text of
                    // 9 characters the newline sits at 9, and the spans run from 10 to the end.
                    int trialStart = buttonText.length() + 1;
                    int length = spannableString.length();
                    // Size 14 is in dp because the second argument is true, and flag 33 is
                    // SPAN_EXCLUSIVE_EXCLUSIVE.
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), trialStart, length, 33);
                    spannableString.setSpan(new ForegroundColorSpan(trialColor), trialStart, length, 33);
                    weekButton.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
            }
        }
        org.solovyev.android.checkout.Sku monthSku = subscriptions.getSku("art.sandbox.subs.month.test");
        if (monthSku != null) {
            inAppActivity.buttonMonth.setOnClickListener(new MonthlyTestClickListener(inAppActivity));
            inAppActivity.buttonMonth.setText(String.format(inAppActivity.getResources().getString(R.string.in_app_activity_action_month_title), monthSku.price));
            // The month button gets the offer styling but no trial line.
            if (inAppActivity.offerPresenter.hasUnlimitedOffer(deviceStateModel)) {
                LocalizedText monthOfferPresenter = inAppActivity.offerPresenter;
                Button monthButton = inAppActivity.buttonMonth;
                DeviceStateModel.AccessOfferCard monthOfferCard = deviceStateModel.getFeatures().getUnlimitedAccessOffer().getMonthButton();
                String monthPrice = monthSku.price;
                monthOfferPresenter.applyOfferButton(monthButton, monthOfferCard, monthPrice);
            }
        }
        org.solovyev.android.checkout.Sku yearSku = subscriptions.getSku("art.sandbox.subs.year.test");
        if (yearSku != null) {
            String twelveMonthsPrice = "";
            // Twelve months' price is computed only from the month SKU. Without one, the year
            // button shows just its own price.
            if (monthSku != null) {
                org.solovyev.android.checkout.Sku.Price monthDetailedPrice = monthSku.detailedPrice;
                // Price amounts are in micros.
                float twelveMonthsAmount = monthDetailedPrice.amount * 12L / 1000000F;
                try {
                    // The number is formatted in the default locale's currency style, using the
                    // currency code taken from the month price.
                    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
                    Currency currency = Currency.getInstance(monthDetailedPrice.currency);
                    currencyFormat.setCurrency(currency);
                    Locale locale = Locale.getDefault();
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = currencyFormat.format(twelveMonthsAmount);
                    // The formatted amount is wrapped as a space, an opening bracket, the amount
                    // and a closing bracket, and that suffix is appended to the year title.
                    twelveMonthsPrice = String.format(locale, " (%s)", formatArgs);
                } catch (IllegalArgumentException e) {
                    // Unknown currency code: the price of twelve months is left out.
                }
            }
            String yearPrice = yearSku.price;
            String yearTitle = String.format(inAppActivity.getResources().getString(R.string.in_app_activity_action_year_title), yearPrice);
            if (twelveMonthsPrice.length() > 0) {
                String format = String.format("%s%s", yearTitle, twelveMonthsPrice);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
                // Strike through the price inside the brackets.
                spannableStringBuilder.setSpan(new StrikethroughSpan(), (spannableStringBuilder.length() - twelveMonthsPrice.length()) + 2, spannableStringBuilder.length() - 1, 33);
                inAppActivity.buttonYear.setText(spannableStringBuilder, TextView.BufferType.EDITABLE);
            } else {
                inAppActivity.buttonYear.setText(yearTitle);
            }
            // The yearly listener is set after the text, whether or not the struck-through price
            // was added.
            inAppActivity.buttonYear.setOnClickListener(new SubscribeYearClickListener(inAppActivity));
            if (inAppActivity.offerPresenter.hasUnlimitedOffer(deviceStateModel)) {
                LocalizedText yearOfferPresenter = inAppActivity.offerPresenter;
                DeviceStateModel.AccessOfferCard yearOfferCard = deviceStateModel.getFeatures().getUnlimitedAccessOffer().getYearButton();
                String yearSkuPrice = yearSku.price;
                yearOfferPresenter.applyOfferButton(inAppActivity.buttonYear, yearOfferCard, yearSkuPrice);
            }
        }
    }
}
