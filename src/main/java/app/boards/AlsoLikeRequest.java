/*
 * Turns the captured board id, page limit, cursor and id list into an "also like" request on the
 * restricted API client it receives.
 */
package app.boards;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import java.util.List;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class AlsoLikeRequest implements Function {
    public final String boardId;
    public final int limit;
    public final String cursor;
    public final List ids;

    public AlsoLikeRequest(String boardId, int limit, String cursor, List ids) {
        this.boardId = boardId;
        this.limit = limit;
        this.cursor = cursor;
        this.ids = ids;
    }

    @Override
    public final Object apply(final Object arg) {
        String boardId = this.boardId;
        int limit = this.limit;
        String cursor = this.cursor;
        List ids = this.ids;
        // The argument must be the restricted API client, or the cast throws ClassCastException.
        SandboxRestrictedAPI service = (SandboxRestrictedAPI) arg;
        // The ids are sent as one comma-joined string, so ["a","b","c"] becomes "a,b,c" and an
        // empty list gives "".
        return service.getAlsoLike(boardId, limit, cursor, TextUtils.join(",", ids));
    }
}
