/*
 * Final import step for personal boards. It ignores its input and, for an account import that
 * brought in at least one board, lists the uploader's boards on the io schedulers and hands them
 * to EmptyBoardFinder. Once that finishes, it posts PERSONAL_BOARDS_SAVED. In every other case it
 * returns an already completed Completable.
 */
package app.sync;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import app.boards.BoardUploader;
import app.boards.SingleIoTransformer;
import app.boards.EmptyBoardFinder;

import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class ImportPersonalBoardsStep implements Function {
    public final ContentImporter importer;
    public final boolean isAccount;
    public final AtomicInteger importedCount;

    public ImportPersonalBoardsStep(ContentImporter contentImporter, boolean isAccount, AtomicInteger importedCount) {
        this.importer = contentImporter;
        this.isAccount = isAccount;
        this.importedCount = importedCount;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentImporter contentImporter = this.importer;
        boolean isAccount = this.isAccount;
        AtomicInteger importedCount = this.importedCount;
        Completable savePersonalBoards;
        // For example, an account import with importedCount 0 completes at once and posts no
        // event.
        if (isAccount && importedCount.get() > 0) {
            BoardUploader boardUploader = contentImporter.boardUploader;
            // The receiver boardUploader.repository is captured now; listBoards itself runs only
            // when the Single is subscribed.
            Callable callable = boardUploader.repository::listBoards;
            Completable uploadBoards = Single.fromCallable(callable).compose(SingleIoTransformer.INSTANCE)
                    .flatMapCompletable(new EmptyBoardFinder(boardUploader));
            // andThen posts the event only after EmptyBoardFinder's Completable finishes without
            // error.
            savePersonalBoards = uploadBoards.andThen(Completable.fromAction(PersonalBoardsSavedAction.INSTANCE));
        } else {
            savePersonalBoards = Completable.complete();
        }
        return savePersonalBoards;
    }
}
