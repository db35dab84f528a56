/*
 * Resets the importer for a new run. It raises the static importing flag and publishes
 * DOWNLOADING. It points the zip, account and service paths into the private "content_importer"
 * folder, calls deleteContentDir, and builds the two sync strategies and the ExchangeContext. The
 * download, unpack and import steps all read these fields, so this action must run first.
 */
package app.sync;

import java.io.File;

import app.core.AppController;
import app.exchange.board.AnimatedSyncStrategy;
import app.exchange.board.BoardModelConverter;
import app.exchange.board.ExchangeContext;
import app.exchange.board.LocalSyncStrategy;

import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.functions.Action;

public final class ImportPrepareAction implements Action {
    public final ContentImporter importer;

    public ImportPrepareAction(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // Action
    public final void run() {
        ContentImporter contentImporter = this.importer;
        ContentImporter.importing = true;
        contentImporter.statusSubject.onNext(ContentImporter.Status.DOWNLOADING);
        contentImporter.importDir = AppController.getApplication().getDir("content_importer", 0);
        contentImporter.importZip = new File(contentImporter.importDir, "import.zip");
        contentImporter.accountDir = new File(contentImporter.importDir, "account");
        // archiveFile is the "service" folder inside importDir, which ImportServiceCallable
        // imports.
        contentImporter.archiveFile = new File(contentImporter.importDir, "service");
        contentImporter.deleteContentDir();
        BoardModelConverter converter = new BoardModelConverter(contentImporter.gson, contentImporter.dateFormat);
        // LocalSyncStrategy serves the service content and AnimatedSyncStrategy the account
        // boards; both share one BoardModelConverter.
        contentImporter.boardsCreator = new LocalSyncStrategy(converter, contentImporter.boardsRepository,
                contentImporter.previewRepository);
        contentImporter.accountBoardsCreator = new AnimatedSyncStrategy(converter, contentImporter.boardUploader,
                contentImporter.accountRepository, contentImporter.settingsRepository);
        // The exchange context is given the local strategy, so collection imports create their
        // boards through it.
        contentImporter.exchangeContext = new ExchangeContext(contentImporter.importDir, contentImporter.gson,
                contentImporter.collectionRepository, contentImporter.boardsCreator, contentImporter.boardsRepository,
                contentImporter.dateFormat);
    }
}
