package app.sync;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import app.boards.BoardUploader;
import app.boards.SingleIoTransformer;
import app.boards.UploadBoardsFunction;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

/**
 * Runs after the account import and uploads the stored boards.
 */
public final class ImportPersonalBoardsStep implements g.c.e0.e_2 {
    public final ContentImporter importer;
    public final boolean isAccount;
    public final AtomicInteger importedCount;

    public ImportPersonalBoardsStep(ContentImporter contentImporter, boolean isAccount, AtomicInteger importedCount) {
        this.importer = contentImporter;
        this.isAccount = isAccount;
        this.importedCount = importedCount;
    }

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        ContentImporter contentImporter = this.importer;
        boolean isAccount = this.isAccount;
        AtomicInteger importedCount = this.importedCount;
        g.c.a_2 savePersonalBoards;
        // The upload happens only for an account import that brought in at least one board. In
        // every other case a fixed static value is returned.
        if (isAccount && importedCount.get() > 0) {
            BoardUploader boardUploader = contentImporter.boardUploader;
            // The store is captured now, and loadAll runs only when the callable is called.
            Callable callable = boardUploader.store::loadAll;
            g.c.a_2 uploadBoards = new g.c.f0.e.e.g_2<>(callable).f(SingleIoTransformer.INSTANCE)
                    .l(new UploadBoardsFunction(boardUploader));
            // PersonalBoardsSavedAction is attached to the upload chain.
            savePersonalBoards = uploadBoards.c(new g.c.f0.e.a.d_2(PersonalBoardsSavedAction.INSTANCE));
        } else {
            savePersonalBoards = g.c.f0.e.a.b_2.a;
        }
        return savePersonalBoards;
    }
}
