package app.stats;

/**
 * Properties of a campaign event, sent as JSON.
 */
public class EmptyStatsHolder {
    public final String campaignId;

    public EmptyStatsHolder(String campaignId) {
        this.campaignId = campaignId;
    }
}
