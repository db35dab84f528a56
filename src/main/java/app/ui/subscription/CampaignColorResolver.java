/*
 * Picks a campaign colour for dark or light mode, and localizes text maps by locale with an
 * English fallback.
 */
package app.ui.subscription;

import java.util.Map;

import sandbox.art.sandbox.repositories.entities.SubsCampaign;

public class CampaignColorResolver {

	public final String locale;
	public final boolean dark;

	public CampaignColorResolver(String locale, boolean dark) {
		this.locale = locale;
		this.dark = dark;
	}

	public int colorFor(SubsCampaign.ColorSet set) {
		return dark ? set.dark : set.light;
	}

	public String localize(Map<String, String> texts) {
		if (texts.containsKey(locale)) {
			return texts.get(locale);
		}
		if (texts.containsKey("en")) {
			return texts.get("en");
		}
		// Returns null when neither the locale nor en is present; format passes that null through.
		return null;
	}

	public String format(Map<String, String> tpl, String price) {
		String text = localize(tpl);
		if (text == null) {
			return null;
		}
		// Replaces every occurrence of the price placeholder, not just the first.
		text = text.replace("<price>", price);
		return text;
	}
}
