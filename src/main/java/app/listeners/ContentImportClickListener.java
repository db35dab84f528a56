package app.listeners;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import e.l.a.s.b.b_2;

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

/**
 * Starts a device content import under the chosen source name. It opens the import dialog,
 * subscribes to progress, then builds and subscribes the import chain.
 */
public final class ContentImportClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String name;

    public ContentImportClickListener(SettingsActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A fresh importer per click, so state from an earlier import is not carried over.
        activity.contentImporter = new ContentImporter();
        activity.showImportDialog(new ImportDialogListener(activity));
        // Progress is observed on the main thread because it drives the dialog.
        Observable progress = activity.contentImporter.progressSubject.s(AndroidSchedulers.mainThread());
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = activity.getLifecycle();
        b_2.a_2 progressEvents = new b_2.a_2(event);
        activity.importProgressDisposable = ((e.l.a.p) progress.f(e.j.a.d.a_2.c(new b_2(lifecycle, progressEvents))))
                .a(new ImportProgressConsumer(activity), ImportProgressErrorConsumer.instance);
        ContentImporter importer = activity.contentImporter;
        // Set before the import chain below is built and subscribed.
        importer.sourceName = name;
        // The import steps run one after another; both subscriptions end with the activity
        ImportPrepareAction prepare = new ImportPrepareAction(importer);
        Completable prepareStep = new g.c.f0.e.a.d_2(prepare);
        Scheduler io = Schedulers.c;
        // Each chain variable extends the previous one. The order is prepare, transfer with
        // download, unpack, boards, collections, service, then the boards step.
        Completable transferChain = prepareStep.o(io).c(importer.transferSource
                .k(new TransferFetchFunction(importer)).s(io).l(new ImportDownloadStep(importer)));
        UnpackArchiveAction unpack = new UnpackArchiveAction(importer);
        Completable unpackChain = transferChain.c(new g.c.f0.e.a.d_2(unpack).o(io));
        ImportBoardsCallable boards = new ImportBoardsCallable(importer);
        Completable boardsChain = unpackChain.c(new g.c.f0.e.a.a_2(boards));
        ImportCollectionsCallable collections = new ImportCollectionsCallable(importer);
        Completable collectionsChain = boardsChain.c(new g.c.f0.e.a.a_2(collections));
        ImportServiceCallable service = new ImportServiceCallable(importer);
        Completable serviceChain = collectionsChain.c(new g.c.f0.e.a.a_2(service));
        ImportBoardsStepCallable boardsStep = new ImportBoardsStepCallable(importer);
        // The progress subject's onComplete is attached to the chain, so the progress stream ends
        // along with the import.
        Completable importChain = serviceChain.c(new g.c.f0.e.a.a_2(boardsStep))
                .h(importer.progressSubject::onComplete).g(new ContentImportTask(importer))
                .f(IoSchedulerTransformer.instance)
                .g(new ImportFailureHandler(activity));
        Lifecycle importLifecycle = activity.getLifecycle();
        b_2.a_2 importEvents = new b_2.a_2(event);
        // Completion goes to ImportCompleteAction; errors go to SettingsErrorConsumer, which
        // reports them through onSyncFailure.
        activity.importDisposable = ((e.l.a.n) importChain.e(e.j.a.d.a_2.c(new b_2(importLifecycle, importEvents))))
                .b(new ImportCompleteAction(activity), new SettingsErrorConsumer(activity));
    }
}
