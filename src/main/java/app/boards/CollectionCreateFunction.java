/*
 * Maps a SandboxRestrictedAPI to a createCollection request for the held collection, sending its
 * name and its server board ids as one comma-separated string; for example, ids 12 and 40 become
 * "12,40".
 */
package app.boards;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class CollectionCreateFunction implements Function {
    public final BoardCollection collection;

    public CollectionCreateFunction(BoardCollection boardCollection) {
        this.collection = boardCollection;
    }

    @Override
    public final Object apply(Object obj) {
        return ((SandboxRestrictedAPI) obj).createCollection(this.collection.getName(), TextUtils.join(",", this.collection.getServerBoardIds()));
    }
}
