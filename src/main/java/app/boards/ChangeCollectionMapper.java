package app.boards;

import android.text.TextUtils;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

public final class ChangeCollectionMapper implements g.c.e0.e_2 {
    public final BoardCollection collection;

    public ChangeCollectionMapper(BoardCollection collection) {
        this.collection = collection;
    }

    @Override
    public Object apply(Object api) {
        // Server ids are joined with commas: [a,b] becomes "a,b".
        return ((SandboxRestrictedAPI) api).changeCollection(
                collection.getServerId(),
                collection.getName(),
                TextUtils.join(",", collection.getServerBoardIds()));
    }
}
