/*
 * Holds a subscription campaign as plain fields: a banner, plus an offer with two tiers, a gallery
 * and action buttons. Texts map a language code to a string, and colours come as light and dark
 * int pairs. canBeUsedNow decides whether the campaign applies by checking the enabled flag
 * against an expiry test on the current clock. Every nested class implements Serializable, so the
 * whole tree can be serialized together with the campaign.
 */
package sandbox.art.sandbox.repositories.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A subscription campaign mapped from the device state. Texts are maps from a language code to the
 * text; it travels to the promo screen as an intent extra.
 */
public class SubsCampaign implements Serializable {

    public boolean enabled;
    /**
     * canBeUsedNow compares this with System.currentTimeMillis(), so it must be on that same
     * millisecond scale.
     */
    public long expirationDate;
    public Banner banner;
    public Offer offer;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The comparison is strict: with expirationDate 1000, now 999 is actual but now 1000 is not.
     * Taking now as a parameter lets a caller test against a fixed time.
     */
    public boolean isActual(long now) {
        return now < expirationDate;
    }

    /**
     * Both conditions must hold, so a disabled campaign is unusable even before it expires.
     */
    public boolean canBeUsedNow() {
        return enabled && isActual(System.currentTimeMillis());
    }

    public static class Banner implements Serializable {
        public List<String> animationUrls;
        public BannerTitle title;
        public ColorSet timerColor;
        public ColorSet backgroundColor;
    }

    public static class BannerTitle implements Serializable {
        public HashMap<String, String> text;
        public ColorSet color;
    }

    public static class ColorSet implements Serializable {
        public int light;
        public int dark;
    }

    public static class Offer implements Serializable {
        public ArrayList<OfferGallery> gallery;
        public TextWithColor title;
        public ColorSet timerColor;
        public OfferTier tier_1;
        public OfferTier tier_2;
    }

    public static class OfferGallery implements Serializable {
        public String animationUrl;
        public String previewUrl;
    }

    public static class OfferTier implements Serializable {
        public OfferTierActionButton actionButton;
        public TextWithColor helperText;
        public OfferTierBundleReplacement bundleReplacement;
    }

    public static class OfferTierActionButton implements Serializable {
        public TextWithColor title;
        public ColorSet activeColor;
        public ColorSet normalColor;
    }

    public static class OfferTierBundleReplacement implements Serializable {
        public String original;
        public String replacement;
    }

    public static class TextWithColor implements Serializable {
        public HashMap<String, String> text;
        public ColorSet color;
    }
}
