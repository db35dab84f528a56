/*
 * Handles the sync choice dialog: choice 1 opens the QR scanner for importing content, and choice
 * 0 runs a full export. The export creates a ContentExporter and subscribes to its status stream
 * for the progress dialog. It then chains preparation, collection export, two board exports, an
 * empty check, archiving, upload and QR encoding into one Single, whose bitmap is shown in a
 * dialog. Both subscriptions are stored on the activity so the progress dialog's cancel listener
 * can dispose them, and both end automatically at ON_DESTROY.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

public final class SyncDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SyncDialogClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity settingsActivity = this.activity;
        Objects.requireNonNull(settingsActivity);
        // Choice 1 starts the scanner with request code 1 and SYNC_CONTENT set, and any choice
        // other than 0 or 1 does nothing.
        if (which != 0) {
            if (which == 1) {
                Intent intent = new Intent(settingsActivity, QRCodeScannerActivity.class);
                intent.putExtra("SYNC_CONTENT", true);
                settingsActivity.startActivityForResult(intent, 1);
                settingsActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                return;
            }
            return;
        }
        // A new exporter is created for each run. The progress dialog gets
        // SettingsCancelJobsListener, which disposes both subscriptions created below.
        settingsActivity.contentExporter = new ContentExporter();
        settingsActivity.showSyncProgress(new SettingsCancelJobsListener(settingsActivity));
        io.reactivex.Observable<ContentExporter.Status> statusObservable = settingsActivity.contentExporter.statusSubject.observeOn(AndroidSchedulers.mainThread());
        SyncSavingStatusRunnable completeAction = new SyncSavingStatusRunnable(settingsActivity);
        io.reactivex.functions.Consumer<Object> emptyConsumer = o -> { };
        // The no-op consumers leave status handling to the subscriber, and completion of the
        // status stream runs SyncSavingStatusRunnable.
        io.reactivex.Observable statusUpdates = statusObservable.doOnNext(emptyConsumer).doOnError(emptyConsumer).doOnComplete(completeAction);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = settingsActivity.getLifecycle();
        Lifecycle.Event untilEvent = event;
        // Subscribed before the pipeline is built so that status pushes from the steps reach
        // SyncStatusListener. Errors on this stream are dropped.
        settingsActivity.loginDisposable = ((com.uber.autodispose.ObservableSubscribeProxy) statusUpdates.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
                .subscribe(new SyncStatusListener(settingsActivity), ErrorIgnoreConsumer.INSTANCE);
        ContentExporter contentExporter = settingsActivity.contentExporter;
        Objects.requireNonNull(contentExporter);

        // Export collections, boards and palettes, then archive the result and show it as a QR code
        ExportPrepareAction prepareAction = new ExportPrepareAction(contentExporter);
        // Each step is wrapped in a Completable, so nothing runs until the final subscribe.
        // andThen starts a step only after the previous one completes, and an error skips all
        // remaining steps.
        Completable prepare = Completable.fromAction(prepareAction);
        IoSchedulerTransformer ioTransformer = IoSchedulerTransformer.INSTANCE;
        Completable step = prepare.compose(ioTransformer);

        // The status is pushed inside fromAction so it fires when the chain reaches this point,
        // not while the chain is being assembled.
        step = step.andThen(Completable.fromAction(() -> contentExporter.statusSubject.onNext(ContentExporter.Status.SAVING_COLLECTIONS)));
        // Passing Integer.MAX_VALUE as the limit asks for every collection in a single load.
        Observable<ListHolder<BoardCollection>> collections = contentExporter.imageRepository.loadCollections(null, Integer.MAX_VALUE);
        Scheduler io = Schedulers.io();
        step = step.andThen(collections.observeOn(io).flatMapCompletable(new ApplyExportIdsFunction(contentExporter)));

        step = step.andThen(Completable.fromAction(() -> contentExporter.statusSubject.onNext(ContentExporter.Status.SAVING_BOARDS)));
        Callable boardsCallable = contentExporter.boardsRepository::getBoardIds;
        // Board ids are read on the io scheduler. Each item after ListSourceMapper is loaded by
        // BoardLoadFunction, kept only if BoardWorthSavingPredicate passes, and exported by
        // ExportAccountBoardFunction.
        Observable boards = Observable.fromCallable(boardsCallable).subscribeOn(io);
        ListSourceMapper listSourceMapper = ListSourceMapper.INSTANCE;
        step = step.andThen(boards.flatMap(listSourceMapper).flatMap(new BoardLoadFunction(contentExporter))
                .filter(BoardWorthSavingPredicate.INSTANCE).flatMapCompletable(new ExportAccountBoardFunction(contentExporter)));

        Callable palettesCallable = contentExporter.animationRepository.storage::listBoards;
        // The boards listed by the animation repository's storage follow the same shape: each is
        // looked up, switched to io, kept only if it passes BoardHasPixelsPredicate, and exported
        // by ExportBoardsStep.
        step = step.andThen(Single.fromCallable(palettesCallable).compose(SingleIoTransformer.INSTANCE).toObservable().flatMap(listSourceMapper)
                .flatMap(new BoardLookupFunction(contentExporter))
                .observeOn(io).filter(BoardHasPixelsPredicate.INSTANCE).flatMapCompletable(new ExportBoardsStep(contentExporter)));

        ExportEmptyCheckAction emptyCheckAction = new ExportEmptyCheckAction(contentExporter);
        step = step.andThen(Completable.fromAction(emptyCheckAction).compose(ioTransformer));

        ExportArchiveCallable archiveCallable = new ExportArchiveCallable(contentExporter);
        // Single.defer builds the archive only after every step above completes, and
        // ResetExportFlagAction runs on success, error or disposal. The archive is then uploaded,
        // encoded as a QR bitmap and delivered on the main thread, where
        // SettingsDismissDialogAction runs last in every outcome.
        Single archiveSingle = step.andThen(Single.defer(archiveCallable)).doFinally(ResetExportFlagAction.INSTANCE).observeOn(io)
                .flatMap(new AvatarUploadFunction(settingsActivity)).flatMap(QrCodeEncoder.INSTANCE).observeOn(AndroidSchedulers.mainThread())
                .doFinally(new SettingsDismissDialogAction(settingsActivity));
        // Stored in logoutDisposable for the same cancel path, with errors going to
        // SyncErrorConsumer.
        settingsActivity.logoutDisposable = ((com.uber.autodispose.SingleSubscribeProxy) archiveSingle.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(settingsActivity.getLifecycle(), event))))
                .subscribe(new SyncQrCodeDialogHandler(settingsActivity), new SyncErrorConsumer(settingsActivity));
    }
}
