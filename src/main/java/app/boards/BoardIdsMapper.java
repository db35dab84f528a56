/*
 * Maps each board id to a Completable that downloads the board's file through the restricted API
 * and stores the response body, so an id stream can be turned into downloads.
 */
package app.boards;

import io.reactivex.functions.Function;

public final class BoardIdsMapper implements Function {
    public final DeviceStateManager owner;

    public BoardIdsMapper(DeviceStateManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object o) {
        // A fresh restricted Single is created for each id, so every download gets its own API
        // instance request.
        String id = (String) o;
        return this.owner.apiProvider
                .createRestrictedSingle()
                .flatMap(new GetFileMapper(id))
                .flatMapCompletable(new SaveResponseBodyMapper(owner));
    }
}
