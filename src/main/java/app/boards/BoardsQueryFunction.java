/*
 * Maps a SandboxRestrictedAPI to its board-query call, passing query, category and limit unchanged
 * and joining the ids into one comma-separated string.
 */
package app.boards;

import android.text.TextUtils;

import java.util.List;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class BoardsQueryFunction implements Function {
    public final String query;
    public final String category;
    public final List ids;
    public final int limit;

    public BoardsQueryFunction(String query, String category, List ids, int limit) {
        this.query = query;
        this.category = category;
        this.ids = ids;
        this.limit = limit;
    }

    @Override
    public final Object apply(Object obj) {
        // For ids ["a7", "b2", "c9"] the joined value is "a7,b2,c9"; TextUtils.join uses each
        // element's toString.
        return ((SandboxRestrictedAPI) obj).getBoardsByQuery(this.query, this.category, TextUtils.join(",", this.ids), this.limit);
    }
}
