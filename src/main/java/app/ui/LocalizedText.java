/*
 * Picks language-specific strings from maps keyed by language code and applies them to offer
 * views. The constructor records the default locale's language. pickLocalized tries that language,
 * then 'en', and otherwise returns null. applyOfferButton fills a '<price>' placeholder before
 * setting the button text, and applyOfferText sets a localized caption. Both leave the view
 * untouched when any input or the chosen text is missing.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sandbox.art.sandbox.api.models.DeviceStateModel;

public class LocalizedText {

    /**
     * If no default locale is found this stays null, and pickLocalized goes straight to the 'en'
     * fallback.
     */
    public String language;

    public LocalizedText() {
        Locale current = Locale.getDefault();
        if (current != null) {
            language = current.getLanguage();
        }
    }

    public final String pickLocalized(Map<String, String> by_language) {
        if (by_language == null) {
            return null;
        }
        // With language 'de' and only an 'en' entry, the 'en' text is returned. A key that is
        // present but maps to null returns null without trying 'en'.
        if (!TextUtils.isEmpty(language) && by_language.containsKey(language)) {
            return by_language.get(language);
        }
        if (by_language.containsKey("en")) {
            return by_language.get("en");
        }
        return null;
    }

    public boolean hasUnlimitedOffer(DeviceStateModel state) {
        return state != null
                && state.getFeatures() != null
                && state.getFeatures().getUnlimitedAccessOffer() != null;
    }

    /**
     * Applies text to the CTA button.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void applyOfferButton(Button cta, DeviceStateModel.AccessOfferButton button, String priceText) {
        if (cta == null) {
            return;
        }
        if (button == null) {
            return;
        }
        if (priceText == null) {
            return;
        }
        String button_text = pickLocalized(button.getText());
        if (TextUtils.isEmpty(button_text)) {
            return;
        }
        final String priceExpected = "<price>";
        // Only the first '<price>' is replaced. Quoting makes the placeholder and any '$' or
        // backslash in the price literal.
        final String styledText = button_text.replaceFirst(
                Pattern.quote(priceExpected), Matcher.quoteReplacement(priceText)
        );
        // For example, 'Buy for <price>' with '$2' becomes 'Buy for $2'. Text with no placeholder
        // that also lacks the price leaves the button's old text.
        if (styledText.contains(priceText)) {
            cta.setText(styledText);
        }
    }

    public void applyOfferText(TextView text, DeviceStateModel.AccessOfferText value) {
        if (text == null) {
            return;
        }
        if (value == null) {
            return;
        }
        String caption = pickLocalized(value.getText());
        if (!TextUtils.isEmpty(caption)) {
            text.setText(caption);
        }
    }
}
