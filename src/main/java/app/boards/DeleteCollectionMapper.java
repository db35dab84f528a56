/*
 * Function that calls the restricted API to delete the collection with the stored id.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class DeleteCollectionMapper implements Function {
    public final String collectionId;

    public DeleteCollectionMapper(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).deleteCollection(collectionId);
    }
}
