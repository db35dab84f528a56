/*
 * A statistics event that pairs a preset id with what the user did to it; Gson names its fields
 * presetId and action.
 */
package sandbox.art.sandbox.stats;

import com.google.gson.annotations.SerializedName;

public class PresetEvent {

    /**
     * Gson writes each constant by its name, such as PRESET_USED.
     */
    public enum ACTION {
        PRESET_VIEWED,
        PRESET_PREVIEWED,
        PRESET_USED,
        PRESET_PURCHASE_SHOWED,
        PRESET_PURCHASED
    }

    @SerializedName("presetId")
    public final String presetId;

    @SerializedName("action")
    public final ACTION action;

    public PresetEvent(String presetId, ACTION action) {
        this.presetId = presetId;
        this.action = action;
    }
}
