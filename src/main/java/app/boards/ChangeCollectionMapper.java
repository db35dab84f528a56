/*
 * Function that sends a collection's current server id, name and board ids to the restricted API's
 * change-collection call.
 */
package app.boards;

import android.text.TextUtils;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import io.reactivex.functions.Function;

public final class ChangeCollectionMapper implements Function {
    public final BoardCollection collection;

    public ChangeCollectionMapper(BoardCollection collection) {
        this.collection = collection;
    }

    @Override
    public Object apply(Object api) {
        // Server board ids are joined with commas, so ["a","b"] is sent as "a,b".
        return ((SandboxRestrictedAPI) api).changeCollection(
                collection.getServerId(),
                collection.getName(),
                TextUtils.join(",", collection.getServerBoardIds()));
    }
}
