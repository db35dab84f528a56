package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

/**
 * A time-limited subscription campaign from the device state. Texts are maps from a language code
 * to the text; colors are maps with "light" and "dark" entries.
 */
public class SubsCampaignModel {

    @Expose
    public boolean enabled;

    /**
     * GMT, as "yyyy-MM-dd'T'HH:mm:ss".
     */
    @Expose
    public String expirationDate;

    @Expose
    public BannerModel banner;

    @Expose
    public OfferModel offer;

    public static class BannerModel {

        @Expose
        public List<String> animationUrls;

        @Expose
        public BannerTitleModel title;

        @Expose
        public Map<String, String> timerColor;

        @Expose
        public Map<String, String> backgroundColor;
    }

    public static class BannerTitleModel {

        @Expose
        public Map<String, String> text;

        @Expose
        public Map<String, String> color;
    }

    public static class OfferModel {

        @Expose
        public List<OfferGalleryModel> gallery;

        @Expose
        public TextWithColorModel title;

        @Expose
        public Map<String, String> timerColor;

        @Expose
        public OfferTierModel tier_1;

        @Expose
        public OfferTierModel tier_2;
    }

    public static class OfferGalleryModel {

        @Expose
        public String animationUrl;

        @Expose
        public String previewUrl;
    }

    public static class OfferTierModel {

        @Expose
        public OfferTierActionButtonModel actionButton;

        @Expose
        public TextWithColorModel helperText;

        @Expose
        public OfferTierBundleReplacementModel bundleReplacement;
    }

    public static class OfferTierActionButtonModel {

        @Expose
        public TextWithColorModel title;

        @Expose
        public Map<String, String> activeColor;

        @Expose
        public Map<String, String> normalColor;
    }

    /**
     * The text of the bundle that the tier's price stands in for, and what it is replaced with.
     */
    public static class OfferTierBundleReplacementModel {

        @Expose
        public String original;

        @Expose
        public String replacement;
    }

    public static class TextWithColorModel {

        @Expose
        public Map<String, String> text;

        @Expose
        public Map<String, String> color;
    }
}
