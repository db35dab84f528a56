/*
 * Holds the shared state for an export run, and has no methods of its own. The state is a Gson
 * instance, a date formatter, store handles fetched once from the application context when the
 * object is built, and a subject that publishes export stages. Export directories and a collection
 * exporter are assigned later through volatile fields, and a static flag records whether an export
 * is running.
 */
package sandbox.art.sandbox.device_content_sync;

import com.google.gson.Gson;

import io.reactivex.subjects.PublishSubject;

import java.io.File;

import app.core.AppController;
import l.a.a.g.export.CollectionExporter;
import app.image.AppUtils;
import app.boards.BoardUploader;
import app.boards.RecordsStore;
import app.boards.AnimatedFrameStore;
import app.boards.BoardCollectionRepository;

import org.apache.commons.lang3.time.FastDateFormat;

import sandbox.art.sandbox.repositories.BoardsRepository;

public class ContentExporter {

  // region fields

  public final Gson gson = new Gson();
  /**
   * Formats to seconds precision followed by a numeric zone offset such as +0300.
   */
  public final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZ");
  public final BoardsRepository boardsRepository = AppUtils.getBoardsRepository(AppController.getContext());
  public final RecordsStore recordsRepository = AppUtils.getDefaultPrefs(AppController.getContext());
  public final BoardUploader animationRepository = AppUtils.getBoardStore(AppController.getContext());
  public final RecordsStore framesRepository = AppUtils.getUserPrefs(AppController.getContext());
  public final BoardCollectionRepository imageRepository = AppUtils.getDraftStore(AppController.getContext());
  public final AnimatedFrameStore layersRepository = AppUtils.getSettingsStore(AppController.getContext());
  /**
   * PublishSubject is hot, so a subscriber only sees Status values emitted after it subscribes;
   * earlier stages are not replayed.
   */
  public final PublishSubject<Status> statusSubject = PublishSubject.create();

  public volatile File exportDir;
  public volatile File accountDir;
  public volatile File serviceDir;
  public volatile CollectionExporter collectionExporter;

  /**
   * Static, so one flag is shared by every exporter instance rather than kept per object.
   */
  public static volatile boolean exporting = false;

  // endregion

  public enum Status {
    SAVING_COLLECTIONS,
    SAVING_BOARDS,
    ARCHIVING
  }
}
