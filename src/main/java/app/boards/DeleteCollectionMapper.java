package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class DeleteCollectionMapper implements g.c.e0.e_2 {
    public final String collectionId;

    public DeleteCollectionMapper(String collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * The id is passed to deleteCollection unchanged.
     */
    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).deleteCollection(collectionId);
    }
}
