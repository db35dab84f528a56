/*
 * Records which action happened on which board: a final id and one of five ACTION values,
 * serialized by Gson under the names "boardId" and "action". Value equality over both fields lets
 * equal events match in hashed collections.
 */
package sandbox.art.sandbox.stats;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BoardEvent {

    public enum ACTION {
        BOARD_VIEWED,
        BOARD_OPENED,
        BOARD_PIXELS_COUNT_COLORED,
        PURCHASE_SHOWED_BY_BOARD,
        PURCHASED_BY_BOARD
    }

    @SerializedName("boardId")
    public final String boardId;

    @SerializedName("action")
    public final ACTION action;

    public BoardEvent(String boardId, ACTION action) {
        this.boardId = boardId;
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BoardEvent that = (BoardEvent) o;
        // A null id equals only another null id; the enum actions compare by identity.
        return Objects.equals(boardId, that.boardId) &&
                action == that.action;
    }

    @Override
    public int hashCode() {
        return Objects.hash(boardId, action);
    }
}
