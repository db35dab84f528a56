/*
 * Imports an archive as one Completable. Its files are listed on the RxJava io scheduler, the
 * listing is flattened, and each item goes through the per-file import. The results are then
 * collected, and a final personal-boards step runs. The importer passes itself to those helper
 * callables and functions, so its volatile directory, archive, strategy and context fields act as
 * state shared between steps. A single AtomicInteger counter is given to both the per-file step
 * and the final step. The object also owns a fixed pool of lower-priority threads, exposed as an
 * Rx scheduler.
 */
package sandbox.art.sandbox.device_content_sync;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.client.ApiClient;
import app.core.AppController;
import app.sync.ImportPersonalBoardsStep;
import app.exchange.board.SyncStrategy;
import app.exchange.board.ExchangeContext;
import app.exchange.board.LocalSyncStrategy;
import app.exchange.board.AnimatedSyncStrategy;
import app.sync.CastToListFunction;
import app.image.AppUtils;
import app.boards.BoardUploader;
import app.boards.RecordsStore;
import app.boards.AnimatedFrameStore;
import app.boards.BoardCollectionRepository;
import app.sync.ListFilesCallable;
import app.sync.ImportFileFunction;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.BoardsRepository;

public class ContentImporter {

  // region fields

  public final Single<SandboxRestrictedAPI> restrictedApi = ApiClient.getInstance(AppController.getContext())
      .createRestrictedSingle();
  public final Gson gson = new Gson();
  public final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZ");
  /**
   * Uses about seventy percent of the processors. With 8 processors, 8 * 0.7 = 5.6, which floors
   * to 5 threads. With 1 processor the product floors to 0, and Math.max raises it to 1.
   */
  public final ExecutorService executor = Executors.newFixedThreadPool(
      Math.max(1, (int) Math.floor(Runtime.getRuntime().availableProcessors() * 0.7)),
      new ImporterThreadFactory()
  );
  /**
   * Wraps the pool as a Scheduler so Rx chains can subscribe or observe on these importer threads.
   */
  public final io.reactivex.Scheduler importScheduler = io.reactivex.schedulers.Schedulers.from(executor);
  public final BoardsRepository boardsRepository = AppUtils.getBoardsRepository(AppController.getContext());
  public final RecordsStore previewRepository = AppUtils.getDefaultPrefs(AppController.getContext());
  public final BoardUploader boardUploader = AppUtils.getBoardStore(AppController.getContext());
  public final RecordsStore accountRepository = AppUtils.getUserPrefs(AppController.getContext());
  public final BoardCollectionRepository collectionRepository = AppUtils.getDraftStore(AppController.getContext());
  public final AnimatedFrameStore settingsRepository = AppUtils.getSettingsStore(AppController.getContext());
  public final PublishSubject<Status> statusSubject = PublishSubject.create();

  public volatile String archiveName;
  public volatile File importDir;
  public volatile File importZip;
  public volatile File accountDir;
  public volatile File archiveFile;
  public volatile AnimatedSyncStrategy accountBoardsCreator;
  public volatile LocalSyncStrategy boardsCreator;
  public volatile ExchangeContext exchangeContext;

  /**
   * Static, so every importer instance reads and writes the same flag.
   */
  public static volatile boolean importing = false;

  // endregion

  public class ImporterThreadFactory implements ThreadFactory {
    /**
     * Threads get NORM_PRIORITY - 1, which is 4, so they rank below threads at the default
     * priority.
     */
    @Override public Thread newThread(Runnable r) {
      Thread thread = new Thread(r);
      thread.setPriority(Thread.NORM_PRIORITY - 1);
      return thread;
    }
  }

  // region helper methods

  public final void deleteContentDir() {
    // Requires importDir to exist as a readable directory, because listFiles returns null
    // otherwise and the loop would then throw. Only the directory's contents are removed;
    // importDir itself stays.
    File[] files = importDir.listFiles();
    for (File file : files) {
      if (file.isDirectory()) {
        // Subdirectories go to the recursive helper because File.delete on a non-empty directory
        // does nothing and returns false.
        AppUtils.deleteDirectory(file);
      } else {
        file.delete();
      }
    }
  }

  // endregion

  // region helper classes

  public enum Status {
    /**
     * These stages are emitted through statusSubject, and the enum itself imposes no order on
     * them.
     */
    CREATING_COLLECTIONS,
    CREATING_BOARDS,
    UNPACKING,
    DOWNLOADING
  }

  // endregion

  public final io.reactivex.Completable importArchive(
      final File archive,
      final SyncStrategy collectionsUnpacker,
      final boolean updateBoards
  ) {
    // Passed to both the per-file function and the final step. It is atomic so it can be updated
    // from whichever thread runs each file's work.
    final AtomicInteger counter = new AtomicInteger(0);

    // toList completes only after every per-file Observable has completed, so the personal-boards
    // step sees all results. An error that reaches the stream from any file ends the whole
    // Completable with that error.
    return Observable.fromCallable(new ListFilesCallable(this, archive))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMapIterable(CastToListFunction.INSTANCE)
        .flatMap(new ImportFileFunction(this, collectionsUnpacker, updateBoards, counter))
        .toList()
        .flatMapCompletable(new ImportPersonalBoardsStep(this, updateBoards, counter));
  }
}
