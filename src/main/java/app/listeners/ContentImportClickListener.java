/*
 * Starts a device content import when the dialog button is clicked. It creates a fresh
 * ContentImporter on the SettingsActivity, shows sync progress, and sets up two subscriptions tied
 * to the activity lifecycle. One subscription relays the importer's status subject to the screen
 * on the main thread. The other runs the import steps in a fixed order: prepare, transfer fetch,
 * download, unpack, then the boards, collections, service and boards-step stages, completing the
 * status subject on success. Both disposables are stored on the activity and are ended at
 * ON_DESTROY.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.boards.IoSchedulerTransformer;
import app.sync.ContentImportTask;
import app.sync.ImportBoardsCallable;
import app.sync.ImportBoardsStepCallable;
import app.sync.ImportCollectionsCallable;
import app.sync.ImportDownloadStep;
import app.sync.ImportPrepareAction;
import app.sync.ImportServiceCallable;
import app.sync.TransferFetchFunction;
import app.sync.UnpackArchiveAction;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.device_content_sync.ContentImporter;

public final class ContentImportClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String name;

    public ContentImportClickListener(SettingsActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each click gets a new importer, so status and archive name from an earlier import are
        // not carried over.
        activity.contentImporter = new ContentImporter();
        // Progress is shown before any import work is subscribed.
        activity.showSyncProgress(new SettingsDismissListener(activity));
        // Status events are moved to the main thread before they reach SettingsSyncStatusConsumer,
        // and their errors go to ErrorIgnoreConsumer.
        Observable progress = activity.contentImporter.statusSubject.observeOn(AndroidSchedulers.mainThread());
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = activity.getLifecycle();
        Lifecycle.Event progressEvents = event;
        activity.syncDisposable = ((com.uber.autodispose.ObservableSubscribeProxy) progress.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, progressEvents))))
                .subscribe(new SettingsSyncStatusConsumer(activity), ErrorIgnoreConsumer.INSTANCE);
        ContentImporter importer = activity.contentImporter;
        // The archive name must be set before the import chain is subscribed, so that every step
        // sees it.
        importer.archiveName = name;
        // The import steps run one after another; both subscriptions end with the activity
        ImportPrepareAction prepare = new ImportPrepareAction(importer);
        Completable prepareStep = Completable.fromAction(prepare);
        Scheduler io = Schedulers.io();
        // andThen subscribes to restrictedApi only after prepare completes. Each fetched transfer
        // then completes through ImportDownloadStep, with both the fetch and the prepare running
        // on the io scheduler.
        Completable transferChain = prepareStep.subscribeOn(io).andThen(importer.restrictedApi
                .flatMap(new TransferFetchFunction(importer)).subscribeOn(io).flatMapCompletable(new ImportDownloadStep(importer)));
        UnpackArchiveAction unpack = new UnpackArchiveAction(importer);
        // Unpacking starts only after the download completes, and it also runs on io.
        Completable unpackChain = transferChain.andThen(Completable.fromAction(unpack).subscribeOn(io));
        ImportBoardsCallable boards = new ImportBoardsCallable(importer);
        // Completable.defer builds each stage's Completable only when the previous stage has
        // completed, so later stages read the importer state that earlier steps left behind.
        Completable boardsChain = unpackChain.andThen(Completable.defer(boards));
        ImportCollectionsCallable collections = new ImportCollectionsCallable(importer);
        Completable collectionsChain = boardsChain.andThen(Completable.defer(collections));
        ImportServiceCallable service = new ImportServiceCallable(importer);
        Completable serviceChain = collectionsChain.andThen(Completable.defer(service));
        ImportBoardsStepCallable boardsStep = new ImportBoardsStepCallable(importer);
        // doOnComplete ends the status subject only on success. Both doFinally actions run on
        // success, error or disposal, ContentImportTask first and the dialog dismissal last.
        Completable importChain = serviceChain.andThen(Completable.defer(boardsStep))
                .doOnComplete(importer.statusSubject::onComplete).doFinally(new ContentImportTask(importer))
                .compose(IoSchedulerTransformer.instance)
                .doFinally(new SettingsDismissDialogAction(activity));
        // Both subscriptions use the same ON_DESTROY end event.
        Lifecycle importLifecycle = activity.getLifecycle();
        Lifecycle.Event importEvents = event;
        // Completion goes to SyncDoneRunnable; errors go to SettingsErrorConsumer, which
        // reports them through onSyncFailure.
        activity.importDisposable = ((com.uber.autodispose.CompletableSubscribeProxy) importChain.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(importLifecycle, importEvents))))
                .subscribe(new SyncDoneRunnable(activity), new SettingsErrorConsumer(activity));
    }
}
