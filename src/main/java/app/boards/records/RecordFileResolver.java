package app.boards.records;

import l.a.a.l.storage.StorageFormat;

/**
 * The two formats a board's record can be kept in: the overlay (zip) is looked up before the base
 * (plain binary), in the order RecordStorage loads them.
 */
public class RecordFileResolver {
    public final StorageFormat overlayStore;
    public final StorageFormat baseStore;

    public RecordFileResolver(StorageFormat overlayStore, StorageFormat baseStore) {
        this.overlayStore = overlayStore;
        this.baseStore = baseStore;
    }
}
