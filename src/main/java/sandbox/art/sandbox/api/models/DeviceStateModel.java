/*
 * Maps the device state JSON onto a tree of plain holders that Gson fills and readers only query.
 * There are getters but no setters, so a parsed state is never changed in place. The top level
 * splits into feature blocks, hint settings, cross-promotion switches and a palette of colour
 * strings. Several blocks share small types: Switch for a single on/off flag and AccessOfferButton
 * for a localized label. A reader therefore checks enabled, or looks up a language, the same way
 * wherever they appear. An absent boolean stays false.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Remote configuration of this device: feature switches, the offer texts, the default palette.
 * Every part may be missing, so readers check each level for null. Localized texts are maps from
 * a language code ("en", "de"...) to the text.
 */
public class DeviceStateModel {

    @Expose
    private Features features;

    @Expose
    private Hints hints;

    @Expose
    private AlsoLike alsoLike;

    /**
     * Colour strings in server order; null when the state carries no palette.
     */
    @Expose
    private List<String> palette;

    public AlsoLike getAlsoLike() {
        return alsoLike;
    }

    public Features getFeatures() {
        return features;
    }

    public Hints getHints() {
        return hints;
    }

    public List<String> getPalette() {
        return palette;
    }

    /**
     * A block whose only content is an enabled flag. FirstStartColoringOpen extends it to add a
     * board id, so that block's flag lives here too.
     */
    public static class Switch {

        @Expose
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Hints carry their own enabled flag as a plain boolean, separate from the fastForward Switch,
     * so the two can be on or off independently.
     */
    public static class Hints {

        @Expose
        private boolean enabled;

        @Expose
        private Switch fastForward;

        public Switch getFastForward() {
            return fastForward;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Two independent switches, one for colouring and one for records; each is null when its block
     * is absent.
     */
    public static class AlsoLike {

        @Expose
        private Switch coloring;

        @Expose
        private Switch record;

        public Switch getColoring() {
            return coloring;
        }

        public Switch getRecord() {
            return record;
        }
    }

    /**
     * Groups the larger features; subsCampaign reuses SubsCampaignModel from the same package
     * instead of a nested type.
     */
    public static class Features {

        @Expose
        private UnlimitedAccessOffer unlimitedAccessOffer;

        @Expose
        private TimelapseTitles timelapseTitles;

        @Expose
        private FirstStartColoringOpen firstStartColoringOpen;

        @Expose
        private SubsCampaignModel subsCampaign;

        @Expose
        private Switch gdpr;

        public FirstStartColoringOpen getFirstStartColoringOpen() {
            return firstStartColoringOpen;
        }

        public Switch getGdpr() {
            return gdpr;
        }

        public SubsCampaignModel getSubsCampaign() {
            return subsCampaign;
        }

        public TimelapseTitles getTimelapseTitles() {
            return timelapseTitles;
        }

        public UnlimitedAccessOffer getUnlimitedAccessOffer() {
            return unlimitedAccessOffer;
        }
    }

    /**
     * The board opened by itself on the first start.
     */
    public static class FirstStartColoringOpen extends Switch {

        /**
         * Read together with the inherited isEnabled; a missing board id parses as null.
         */
        @Expose
        private String boardId;

        public String getBoardId() {
            return boardId;
        }
    }

    /**
     * The title clip put in front of recorded timelapses.
     */
    public static class TimelapseTitles {

        /**
         * A plain flag instead of a Switch, so the url and acceleration settings sit beside it in
         * one block.
         */
        @Expose
        private boolean enabled;

        @Expose
        private String url;

        @Expose
        private Acceleration acceleration;

        public Acceleration getAcceleration() {
            return acceleration;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Whether the frame delays of a timelapse are balanced, for static and for animated boards.
     */
    public static class Acceleration {

        @Expose
        private boolean animation;

        /**
         * "static" is a Java keyword, so the field takes another name and SerializedName maps it
         * to the JSON key.
         */
        @Expose
        @SerializedName("static")
        private boolean staticBoards;

        public boolean getAnimation() {
            return animation;
        }

        public boolean getStatic() {
            return staticBoards;
        }
    }

    /**
     * Everything the unlimited-access offer is built from: version and trigger strings, localized
     * texts, three tier buttons, an action button and a gallery of previews. weekTrial is a plain
     * AccessOfferText, while the tier buttons are AccessOfferCard.
     */
    public static class UnlimitedAccessOffer {

        @Expose
        private String version;

        @Expose
        private String trigger;

        /**
         * Both a single trigger and a list are parsed; each is null when absent from the JSON.
         */
        @Expose
        private List<String> triggers;

        @Expose
        private AccessOfferText header;

        @Expose
        private AccessOfferText subHeader;

        @Expose
        private ActionButton actionButton;

        @Expose
        private AccessOfferCard weekButton;

        @Expose
        private AccessOfferText weekTrial;

        @Expose
        private AccessOfferCard monthButton;

        @Expose
        private AccessOfferCard yearButton;

        @Expose
        private List<GalleryItem> gallery;

        public ActionButton getActionButton() {
            return actionButton;
        }

        public List<GalleryItem> getGallery() {
            return gallery;
        }

        public AccessOfferText getHeader() {
            return header;
        }

        public AccessOfferCard getMonthButton() {
            return monthButton;
        }

        public AccessOfferText getSubHeader() {
            return subHeader;
        }

        public String getTrigger() {
            return trigger;
        }

        public List<String> getTriggers() {
            return triggers;
        }

        public String getVersion() {
            return version;
        }

        public AccessOfferCard getWeekButton() {
            return weekButton;
        }

        public AccessOfferText getWeekTrial() {
            return weekTrial;
        }

        public AccessOfferCard getYearButton() {
            return yearButton;
        }
    }

    /**
     * Same shape as AccessOfferButton but not related to it by type, so code that takes one does
     * not accept the other.
     */
    public static class AccessOfferText {

        @Expose
        private Map<String, String> text;

        public Map<String, String> getText() {
            return text;
        }
    }

    /**
     * Base of the tier cards and the action button: a map from language code to label.
     */
    public static class AccessOfferButton {

        @Expose
        private Map<String, String> text;

        public Map<String, String> getText() {
            return text;
        }
    }

    /**
     * The button of one subscription tier; its text may hold a "<price>" placeholder.
     */
    public static class AccessOfferCard extends AccessOfferButton {
    }

    /**
     * Adds a normal and an active background colour to the inherited label.
     */
    public static class ActionButton extends AccessOfferButton {

        @Expose
        private ButtonColor backgroundColor;

        public ButtonColor getBackgroundColor() {
            return backgroundColor;
        }
    }

    /**
     * Colors as "#RRGGBB" strings.
     */
    public static class ButtonColor {

        @Expose
        private String normal;

        @Expose
        private String active;

        public String getActive() {
            return active;
        }

        public String getNormal() {
            return normal;
        }
    }

    /**
     * Only a preview url per entry; the gallery list keeps the server's order.
     */
    public static class GalleryItem {

        @Expose
        private String previewUrl;

        public String getPreviewUrl() {
            return previewUrl;
        }
    }
}
