/*
 * A Gson payload pairing a board id with its colored-pixel count, serialized under the short keys
 * bid and cpc; toString shows the full field names instead.
 */
package app.stats;

import com.google.gson.annotations.SerializedName;

public class BoardColoredCount {
    @SerializedName("bid")
    public String boardId;
    @SerializedName("cpc")
    public int coloredPixelsCount;

    public BoardColoredCount(String str, int i) {
        this.boardId = str;
        this.coloredPixelsCount = i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{boardId='");
        builder.append(this.boardId);
        builder.append('\'');
        builder.append(", coloredPixelsCount=");
        builder.append(this.coloredPixelsCount);
        builder.append('}');
        return builder.toString();
    }
}
