package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import e.l.a.s.b.b_2;

import g.c.c0.a.a_2;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.boards.IoSchedulerTransformer;
import app.boards.ListHolder;
import app.boards.SingleIoTransformer;
import app.sync.ApplyExportIdsFunction;
import app.sync.BoardHasPixelsPredicate;
import app.sync.BoardLoadFunction;
import app.sync.BoardLookupFunction;
import app.sync.BoardWorthSavingPredicate;
import app.sync.ExportAccountBoardFunction;
import app.sync.ExportArchiveCallable;
import app.sync.ExportBoardsStep;
import app.sync.ExportEmptyCheckAction;
import app.sync.ExportPrepareAction;
import app.sync.ListSourceMapper;
import app.sync.ResetExportFlagAction;

import sandbox.art.sandbox.activities.QRCodeScannerActivity;
import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

/**
 * Handles the sync choice: item 0 exports this device's content as a QR code, and item 1 opens the
 * scanner.
 */
public final class SyncDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SyncDialogClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        Objects.requireNonNull(settingsActivity);
        // Any item other than 0 or 1 does nothing.
        if (which != 0) {
            if (which == 1) {
                Intent intent = new Intent(settingsActivity, QRCodeScannerActivity.class);
                intent.putExtra("SYNC_CONTENT", true);
                // The scanner starts for a result with request code 1 and SYNC_CONTENT set to
                // true.
                settingsActivity.startActivityForResult(intent, 1);
                settingsActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                return;
            }
            return;
        }
        // The exporter must exist before the status stream is built from its subject.
        settingsActivity.contentExporter = new ContentExporter();
        settingsActivity.showSyncProgress(new SettingsCancelJobsListener(settingsActivity));
        g.c.p<ContentExporter.Status> statusObservable = settingsActivity.contentExporter.statusSubject.s(a_2.a());
        SyncStatusCompleteAction completeAction = new SyncStatusCompleteAction(settingsActivity);
        g.c.e0.d_2<Object> emptyConsumer = g.c.f0.b.a_2.d;
        g.c.p statusUpdates = statusObservable.i(emptyConsumer, emptyConsumer, completeAction, g.c.f0.b.a_2.c);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = settingsActivity.getLifecycle();
        b_2.a_2 untilEvent = new b_2.a_2(event);
        // Stored in loginDisposable so the progress cancel can dispose it, and bound to the
        // lifecycle with ON_DESTROY as its event.
        settingsActivity.loginDisposable = ((e.l.a.p) statusUpdates.f(e.j.a.d.a_2.c(new b_2(lifecycle, untilEvent))))
                .a(new SyncStatusListener(settingsActivity), SyncStatusErrorHandler.INSTANCE);
        ContentExporter contentExporter = settingsActivity.contentExporter;
        Objects.requireNonNull(contentExporter);

        // Export collections, boards and palettes, then archive the result and show it as a QR code
        ExportPrepareAction prepareAction = new ExportPrepareAction(contentExporter);
        g.c.a_2 prepare = new g.c.f0.e.a.d_2(prepareAction);
        IoSchedulerTransformer ioTransformer = IoSchedulerTransformer.INSTANCE;
        g.c.a_2 step = prepare.f(ioTransformer);

        contentExporter.statusSubject.e(ContentExporter.Status.SAVING_COLLECTIONS);
        // Integer.MAX_VALUE asks for all collections in one list.
        g.c.p<ListHolder<BoardCollection>> collections = contentExporter.imageRepository.loadCollections(null, Integer.MAX_VALUE);
        g.c.u io = g.c.j0.a_2.c;
        step = step.c(collections.s(io).n(new ApplyExportIdsFunction(contentExporter)));

        contentExporter.statusSubject.e(ContentExporter.Status.SAVING_BOARDS);
        Callable boardsCallable = contentExporter.boardsRepository::getBoards;
        g.c.p boards = new g.c.f0.e.d.h_2<>(boardsCallable).y(io);
        ListSourceMapper listSourceMapper = ListSourceMapper.INSTANCE;
        // Boards failing BoardWorthSavingPredicate are skipped before export.
        step = step.c(boards.k(listSourceMapper).k(new BoardLoadFunction(contentExporter))
                .j(BoardWorthSavingPredicate.INSTANCE).n(new ExportAccountBoardFunction(contentExporter)));

        Callable palettesCallable = contentExporter.paletteRepository.storage::getAll;
        // Palette entries are looked up as boards, and only those with pixels are exported.
        step = step.c(new g.c.f0.e.e.g_2<>(palettesCallable).f(SingleIoTransformer.INSTANCE).t().k(listSourceMapper)
                .k(new BoardLookupFunction(contentExporter))
                .s(io).j(BoardHasPixelsPredicate.INSTANCE).n(new ExportBoardsStep(contentExporter)));

        // The steps are chained in this order: prepare, collections, boards, palettes, empty
        // check, then archive.
        ExportEmptyCheckAction emptyCheckAction = new ExportEmptyCheckAction(contentExporter);
        step = step.c(new g.c.f0.e.a.d_2(emptyCheckAction).f(ioTransformer));

        ExportArchiveCallable archiveCallable = new ExportArchiveCallable(contentExporter);
        // The archive passes through AvatarUploadFunction and QrCodeEncoder before
        // SyncQrCodeDialogHandler receives the bitmap.
        g.c.v archiveSingle = step.d(new g.c.f0.e.e.a_2<>(archiveCallable)).g(ResetExportFlagAction.INSTANCE).o(io)
                .k(new AvatarUploadFunction(settingsActivity)).k(QrCodeEncoder.INSTANCE).o(a_2.a())
                .g(new SettingsDismissDialogAction(settingsActivity));
        // Stored in logoutDisposable for the same cancel path, with errors going to
        // SyncErrorHandler.
        settingsActivity.logoutDisposable = ((e.l.a.r) e.b.b.a.a_2.c(settingsActivity.getLifecycle(), new b_2.a_2(event), archiveSingle))
                .a(new SyncQrCodeDialogHandler(settingsActivity), new SyncErrorHandler(settingsActivity));
    }
}
