/*
 * Copies a subscription campaign from its API model into the app's entity, turning the expiration
 * timestamp into epoch milliseconds and each color map into parsed Android color ints. toCampaign
 * builds the banner and offer sections, calling toOfferTier for both tiers, toTextWithColor for
 * colored text and toColorSet for each light/dark pair. Lists and maps are copied into new
 * containers rather than shared.
 */
package l.a.a.l.subscription;

import android.graphics.Color;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

import util.log.Logger;
import sandbox.art.sandbox.api.models.SubsCampaignModel;
import sandbox.art.sandbox.repositories.entities.SubsCampaign;

public class SubsCampaignMapper {
    /**
     * FastDateFormat is thread-safe, so one instance serves every call; the pattern has no zone
     * field, so timestamps are read as GMT.
     */
    public FastDateFormat dateFormat =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("GMT"));

    public SubsCampaign toCampaign(SubsCampaignModel model) {
        SubsCampaign campaign = new SubsCampaign();

        campaign.enabled = model.enabled;

        // A bad timestamp is only logged: mapping goes on, and expirationDate keeps the value the
        // new SubsCampaign gave it.
        try {
            campaign.expirationDate = dateFormat.parse(model.expirationDate).getTime();
        } catch (ParseException e) {
            Logger.error(e);
        }

        SubsCampaignModel.BannerModel banner = model.banner;
        {
            SubsCampaign.Banner b = new SubsCampaign.Banner();
            {
                // The braced blocks only limit the scope of locals such as b and c.
                b.animationUrls = new ArrayList<>(banner.animationUrls);
            }
            {
                SubsCampaignModel.BannerTitleModel title = banner.title;
                SubsCampaign.BannerTitle c = new SubsCampaign.BannerTitle();
                c.text = new HashMap<>(title.text);
                c.color = toColorSet(title.color);
                b.title = c;
            }
            b.timerColor = toColorSet(banner.timerColor);
            b.backgroundColor = toColorSet(banner.backgroundColor);
            campaign.banner = b;
        }

        SubsCampaignModel.OfferModel offer = model.offer;
        {
            SubsCampaign.Offer o = new SubsCampaign.Offer();
            {
                List<SubsCampaignModel.OfferGalleryModel> gallery = offer.gallery;
                ArrayList<SubsCampaign.OfferGallery> g = new ArrayList<>();
                // Each gallery entry becomes a new OfferGallery with the same two URLs, and the
                // order is kept.
                for (SubsCampaignModel.OfferGalleryModel m : gallery) {
                    SubsCampaign.OfferGallery og = new SubsCampaign.OfferGallery();
                    og.animationUrl = m.animationUrl;
                    og.previewUrl = m.previewUrl;
                    g.add(og);
                }
                o.gallery = g;
            }
            o.title = toTextWithColor(offer.title);
            o.timerColor = toColorSet(offer.timerColor);
            // Both tiers go through the same mapping, so each needs an action button, helper text
            // and a bundle replacement.
            o.tier_1 = toOfferTier(offer.tier_1);
            o.tier_2 = toOfferTier(offer.tier_2);
            campaign.offer = o;
        }

        return campaign;
    }

    public final SubsCampaign.OfferTier toOfferTier(SubsCampaignModel.OfferTierModel model) {
        SubsCampaign.OfferTier t = new SubsCampaign.OfferTier();

        SubsCampaignModel.OfferTierActionButtonModel actionButton = model.actionButton;
        {
            SubsCampaign.OfferTierActionButton b = new SubsCampaign.OfferTierActionButton();
            b.title = toTextWithColor(actionButton.title);
            b.activeColor = toColorSet(actionButton.activeColor);
            b.normalColor = toColorSet(actionButton.normalColor);
            t.actionButton = b;
        }
        t.helperText = toTextWithColor(model.helperText);

        SubsCampaignModel.OfferTierBundleReplacementModel bundleReplacement =
                model.bundleReplacement;
        {
            SubsCampaign.OfferTierBundleReplacement r = new SubsCampaign.OfferTierBundleReplacement();
            r.original = bundleReplacement.original;
            r.replacement = bundleReplacement.replacement;
            t.bundleReplacement = r;
        }

        return t;
    }

    public final SubsCampaign.TextWithColor toTextWithColor(SubsCampaignModel.TextWithColorModel model) {
        SubsCampaign.TextWithColor c = new SubsCampaign.TextWithColor();
        c.text = new HashMap<>(model.text);
        c.color = toColorSet(model.color);
        return c;
    }

    /**
     * Only the light and dark keys are read, and a missing key leaves that field at its default. A
     * value Color.parseColor can't read makes it throw IllegalArgumentException.
     */
    public final SubsCampaign.ColorSet toColorSet(Map<String, String> map) {
        SubsCampaign.ColorSet b = new SubsCampaign.ColorSet();
        if (map.containsKey("light")) {
            b.light = Color.parseColor(toHexColor(map.get("light")));
        }
        if (map.containsKey("dark")) {
            b.dark = Color.parseColor(toHexColor(map.get("dark")));
        }
        return b;
    }

    // Moves the trailing alpha byte to the front: #RRGGBBAA -> #AARRGGBB
    public final String toHexColor(String color) {
        // Only a nine-character value is reordered, so #FF000080 becomes #80FF0000;
        // seven-character #RRGGBB values and null pass through unchanged.
        if (color != null && color.length() == 9) {
            return new StringBuilder("#")
                    .append(color.substring(7, 9))
                    .append(color.substring(1, 7))
                    .toString();
        }
        return color;
    }
}
