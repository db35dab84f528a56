/*
 * Maps store product identifiers to short plan labels in a static table filled once at class load,
 * and tells whether an identifier is the weekly trial.
 */
package app.image;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SkuCatalog {

	public static final Map<String, String> SKU_NAMES = new HashMap<>();

	static {
		SKU_NAMES.put("art.sandbox.sub.week.test", "weekly_trial");
		SKU_NAMES.put("art.sandbox.subs.month.test", "monthly");
		SKU_NAMES.put("art.sandbox.subs.year.test", "annual");
		SKU_NAMES.put("art.sandbox.subs.one.month.promo", "promo_monthly");
		SKU_NAMES.put("art.sandbox.subs.one.year.promo", "promo_annual");
	}

	/**
	 * TextUtils.equals returns false for null, so a null sku is never the weekly trial.
	 */
	public static boolean isWeeklyTrial(String sku) {
		return TextUtils.equals(sku, "art.sandbox.sub.week.test");
	}
}
