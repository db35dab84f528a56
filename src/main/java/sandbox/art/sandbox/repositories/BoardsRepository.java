/*
 * Keeps boards on disk under the app-private "boards" directory, one subdirectory per board id
 * holding meta.json, gray.png, mask.png, anim.webp and the content written by the superclass.
 * Boards missing on disk are fetched through ApiClient, and there is also an in-memory map keyed
 * by id. Reads take pathLocks.lockPath on the board directory, and writes take lockWrite on the
 * resolved path, always released in finally blocks. The blocking methods do file work on the
 * calling thread, while the callback and Single variants move it onto executors. Many public
 * methods are plain aliases that delegate to one of these.
 */
package sandbox.art.sandbox.repositories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;


import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import retrofit2.Call;

import app.api.client.ApiClient;
import app.core.ClientHolder;
import app.boards.BoardFetchCallback;
import app.boards.BoardListResult;
import app.boards.BoardsFeedCallback;
import app.boards.BoardsLoadAction;
import app.boards.BoardsPageMapper;
import app.boards.AlsoLikeRequest;
import app.boards.ListenerRegistry;
import app.boards.LockCache;
import app.boards.MissingBoardSaveCallback;
import app.boards.NoOpBoardCallback;
import app.boards.ResultCallback;
import app.boards.SingleIoTransformer;
import l.a.a.l.executors.DefaultExecutor;
import l.a.a.l.executors.KeyedExecutors;
import app.boards.index.BoardIndex;
import app.boards.index.PageCache;
import app.boards.tasks.ListBoardsTask;
import app.boards.tasks.LoadBoardContentTask;
import app.boards.tasks.SaveBoardTask;
import app.storage.BaseBoardStorage;
import app.storage.JsonFileStore;
import app.event.BoardStorageEvent;
import app.image.AppUtils;

import timber.log.Timber;

import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.api.models.SuggestedModel;
import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.FeedMeta;

public class BoardsRepository extends BaseBoardStorage {

	/**
	 * The final fields are assigned here and several alias one object: apiClient, boardsStorage
	 * and apiProvider are one client, boardsDir and directory are the superclass dir, and the
	 * three FeedMeta stores are a single JsonFileStore backed by feed_meta.json.
	 */
	public BoardsRepository(Context ctx) {
		super(ctx.getDir("boards", Context.MODE_PRIVATE));
		apiClient = ApiClient.getInstance(ctx);
		boardsStorage = apiClient;
		apiProvider = apiClient;
		boardsDir = dir;
		directory = dir;
		boardIndex = new BoardIndex(dir, "index.json", gson);
		pageCache = new PageCache(ctx, gson);
		feedMetaStore = new JsonFileStore<>(gson, new TypeToken<FeedMeta>(){}.getType(),
			dir, "feed_meta.json");
		feedMetaStorage = feedMetaStore;
		cacheStore = feedMetaStore;
	}

	public final ApiClient apiClient;
	public final ApiClient boardsStorage;
	public final ApiClient apiProvider;
	public final File boardsDir;
	public final File directory;
	public final BoardIndex boardIndex;

	public enum BoardFilter {
		COLORED
	}

	public final PageCache pageCache;
	public final JsonFileStore<FeedMeta> feedMetaStore;
	public final JsonFileStore<FeedMeta> feedMetaStorage;
	public final JsonFileStore<FeedMeta> cacheStore;
	public final Object suggestionsLock = new Object();
	/**
	 * The same object as suggestionsLock, so synchronizing on either name excludes the other.
	 */
	public final Object suggestionLock = suggestionsLock;
	public final Timer suggestionTimer = new Timer();
	public TimerTask suggestionTask;
	public SuggestedModel suggestions;
	public Call<SuggestedModel> suggestionsCall;
	public Call<BoardsLiteResponseModel> pendingCall;
	public Call<SuggestedModel> trendingCall;
	public final LockCache pathLocks = new LockCache();
	/**
	 * Keyed by board id. Being a ConcurrentHashMap, it rejects null keys and values, so cacheBoard
	 * needs a board with a non-null id.
	 */
	public final Map<String, Board> memoryCache = new ConcurrentHashMap<>();
	public final ApiSource apiSource = new ApiSource();

	/**
	 * Hands each request chain the restricted API of the current account.
	 */
	public class ApiSource {
		public Single<sandbox.art.sandbox.api.SandboxRestrictedAPI> get() {
			return apiClient.createRestrictedSingle();
		}
	}

	public enum BoardListsSourceType {
		UNKNOWN,
		API,
		CACHE_OFFLINE,
		CACHE_FAULT
	}
	public enum BoardListsAction {
		UNKNOWN,
		CLEAR_ALL_PREVIOUS,
		STOP_LOADING
	}

	public final boolean applyChanges(Board thisBoard, Board compared) {
		boolean needSave = false;
		if(!thisBoard.getProperties().equals(compared.getProperties())) {
			thisBoard.setProperties(compared.getProperties());
			needSave = true;
		}
		if(!Board.Copyright.isEqualTo(thisBoard.getCopyright(), compared.getCopyright())) {
			thisBoard.setCopyright(compared.getCopyright());
			needSave = true;
		}
		if(compared.isNeedUpdateAnimationURL(thisBoard.getAnimationUrl())) {
			thisBoard.setAnimationUrl(compared.getAnimationUrl());
			needSave = true;
		}
		return needSave;
	}

	public Single<Board> loadBoard(String boardId) {
		return Single.create(new BoardsLoadAction(this, boardId))
			.compose(SingleIoTransformer.instance);
	}

	/**
	 * A board with no readable meta.json, or any exception while reading, falls back to an API
	 * fetch. Otherwise its content is loaded by a task on the default executor, which reports to
	 * the same callback.
	 */
	public void loadBoard(String boardId, final ResultCallback<Board> callback) {
		try {
			// A File child with a leading slash still resolves under dir, giving dir/<boardId>.
			File boardDir = new File(dir, String.format("/%s", boardId));
			Board board = readBoard(boardDir);
			if (board == null) {
				apiClient.requestRestrictedApi(new BoardFetchCallback(this, callback, boardId));
			} else {
				new LoadBoardContentTask(this, apiClient, board, callback,
					DefaultExecutor.DefaultExecutorHolder.instance.executor)
					.executeOnExecutor(DefaultExecutor.DefaultExecutorHolder.instance.executor);
			}
		} catch (Exception e) {
			// On any failure the board is fetched from the API with the same callback.
			Timber.d(e, String.format("Can't load board from cache. Load from API #%s", boardId));
			apiClient.requestRestrictedApi(new BoardFetchCallback(this, callback, boardId));
		}
	}

	public Single<BoardListResult> loadAlsoLikeBoards(
			String boardId, int limit, boolean vertical, List<String> collections
	) {
		String orientation = vertical? "VERTICAL" : "HORIZONTAL";
		return apiClient.createRestrictedSingle()
			.flatMap(new AlsoLikeRequest(boardId, limit, orientation, collections))
			.map(new BoardsPageMapper(this))
			.compose(SingleIoTransformer.instance);
	}
	/**
	 * Returns null for non-animated boards, and also for animated ones whose file is missing or
	 * zero-length. removeAnimation leaves a zero-length file, so that case counts as having no
	 * animation.
	 */
	public File getAnimationFile(Board board) {
		File animFile = null;
		if(board.isAnimated()) {
			animFile = new File(boardDir(board.getId()), "anim.webp");
			if(!animFile.exists() || animFile.length() == 0) return null;
		}

		return animFile;
	}

	/**
	 * Starts one LoadBoardContentTask per board on uiExecutor. Results arrive through the callback
	 * one board at a time, in no fixed order.
	 */
	public final void loadBoardContents(
		List<Board> boards, ResultCallback<Board> callback, Executor uiExecutor
	) {
		for (Board b : boards) {
			Timber.d("anim url " + b.getAnimationUrl());
			new LoadBoardContentTask(this, apiClient, b, callback, uiExecutor).executeOnExecutor(uiExecutor);
		}
		Timber.d("finish");
	}

	/**
	 * Throws when the meta cannot be found or parsed. After that it loads content, animation bytes
	 * and both previews onto the returned board.
	 */
	public Board loadBoard(File dir) throws IOException, BoardsRepositoryException {
		Board board = readBoard(dir);
		if (board == null) {
			throw new BoardsRepositoryException(String.format(
				"Board meta not readable in path = %s", dir.getAbsolutePath()));
		}
		// readBoard has already taken and released its own lock, so meta and content are read
		// under separate lock holds.
		pathLocks.lockPath(dir);
		try {
			Board.BoardContent content = helper.load(dir);
			board.setContent(content);

			File c = new File(dir, "anim.webp");
			if (c.exists()) {
				try (InputStream is = new FileInputStream(c)) {
					byte[] anim = AppUtils.readStreamBytes(is);
					board.setAnimationData(anim);
				}
			}
			c = new File(dir, "gray.png");
			// File.length() is 0 for a missing file, so this one test skips both a missing and an
			// empty preview.
			if (c.length() > 0) {
				Bitmap grayPreview = BitmapFactory.decodeFile(c.getPath());
				// An undecodable gray.png is deleted. saveBoard only writes gray.png when it is
				// missing or empty, so a later save can write it again.
				if(grayPreview == null) c.delete();
				else board.setPreviewGray(grayPreview);
			}
			c = new File(dir, "mask.png");
			if (c.length() > 0) {
				Bitmap userMaskPreview = BitmapFactory.decodeFile(c.getPath());
				board.setPreviewUserMask(userMaskPreview);
			}
		} finally {
			pathLocks.unlockPath(dir);
		}

		return board;
	}

	/**
	 * Lists featured, secret and hard boards from the API. The registry is returned before the
	 * request completes, and the result goes to callback.
	 */
	public final ListenerRegistry loadBoards(
			final String afterId, final int limit, int batch, boolean refresh,
			FeedMeta meta, ResultCallback<BoardListResult> callback) {
		ListenerRegistry reg = new ListenerRegistry();
		List<Board.Property> filter = new ArrayList<>();
		filter.add(Board.Property.FEATURED);
		filter.add(Board.Property.MODE_SECRET);
		filter.add(Board.Property.MODE_HARD);
		apiClient.requestRestrictedApi(new BoardsFeedCallback(
			this, afterId, batch, filter, reg, callback, refresh, meta, limit));
		return reg;
	}

	public final void loadCachedBoards(final String afterId, final int limit,
		List<BoardFilter> filter, final ResultCallback<BoardListResult> callback) {
		new ListBoardsTask(this, afterId, limit, filter, callback).executeOnExecutor(
			DefaultExecutor.DefaultExecutorHolder.instance.executor);
	}

	/**
	 * Returns null when meta.json is missing or Gson yields null for its text. Read errors surface
	 * as IOException, and Gson parse errors propagate unchecked.
	 */
	public Board readBoard(File boardDir) throws IOException {
		File metaFile = new File(boardDir, "meta.json");
		pathLocks.lockPath(boardDir);
		try {
			Board board = null;
			if (metaFile.exists()) {
				try (FileInputStream is = new FileInputStream(metaFile)) {
					String content = AppUtils.readText(is);
					board = gson.fromJson(content, Board.class);
				}
				if (board != null) {
					assignPreviewPaths(board);
				} else {
					Timber.d(String.format("Board meta is NULL in path = %s", metaFile.getPath()));
				}
			} else Timber.d(String.format("Board meta not found in path = %s", metaFile.getPath()));
			return board;
		} finally {
			pathLocks.unlockPath(boardDir);
		}
	}

	/**
	 * Does nothing for a null or empty id. The animation is replaced by an empty file, which
	 * getAnimationFile and saveBoard treat as absent, so the next save downloads it again.
	 */
	public void removeAnimation(String boardId) {
		if(!TextUtils.isEmpty(boardId)) {
			pathLocks.lockWrite(AppUtils.resolvePath(dir, boardId));
			try {
				File bDir = new File(dir, String.format("/%s", boardId));
				File anim = new File(bDir, "anim.webp");
				if (anim.exists()) {
					anim.delete();
					try {
						anim.createNewFile();
					} catch (IOException ignored) {}
				}
			} finally {
				pathLocks.unlockWrite(AppUtils.resolvePath(dir, boardId));
			}
		}
	}

	/**
	 * Runs on the executor keyed by the board id, so asynchronous saves of one board go through
	 * the same executor.
	 */
	public void saveBoard(Board board, ResultCallback<Board> callback) {
		new SaveBoardTask(this, board, callback)
			.executeOnExecutor(KeyedExecutors.KeyedExecutorsHolder.instance.executorFor(board.getId()));
	}

	public Board refreshBoard(Board thisBoard) {
		Board rBoard = null;
		try {
			File bDir = new File(dir, String.format("/%s", thisBoard.getId()));
			rBoard = readBoard(bDir);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(rBoard == null) {
			saveBoard(thisBoard, MissingBoardSaveCallback.instance);
			rBoard = thisBoard;
		} else if(applyChanges(rBoard, thisBoard)) {
			saveBoard(rBoard, NoOpBoardCallback.instance);
		}

		return rBoard;
	}

	/**
	 * Writes under the write lock for the board's path, in this order: directory, content,
	 * previews, animation, then meta.json. Because readBoard returns null without meta.json, a
	 * save that fails partway leaves a board that reads as absent.
	 */
	public void saveBoard(Board original) throws IOException, BoardsRepositoryException {
		String id = original.getId();
		pathLocks.lockWrite(AppUtils.resolvePath(dir, id));
		try {
			// The copy is what gets serialised; only its content checksum is written back to
			// original at the end.
			Board board = original.copyForSaving();
			File bDir = new File(dir, String.format("/%s", board.getId()));

			if (!bDir.exists()) {
				// mkdir creates only the last level, so dir itself must already exist.
				if (!bDir.mkdir()) {
					throw new BoardsRepositoryException(String.format(
						"Can't create boardDir = %s", bDir.getAbsolutePath()));
				}
			}
			if (board.getContent() != null) saveContent(board);

			File previewPngFile = new File(bDir, "gray.png");
			if (board.getPreviewGray() != null &&
				(!previewPngFile.exists() || previewPngFile.length() == 0)
				) {
				try (FileOutputStream fos = new FileOutputStream(previewPngFile)) {
					board.getPreviewGray().compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			}

			previewPngFile = new File(bDir, "mask.png");
			// Unlike gray.png, the mask is overwritten on every save that carries one.
			if (board.getPreviewUserMask() != null) {
				try (FileOutputStream fos = new FileOutputStream(previewPngFile)) {
					board.getPreviewUserMask().compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			}

			if (board.getAnimationUrl() != null) {
				try {
					File anim = new File(bDir, "anim.webp");
					// Downloads only when the file is missing or empty, then posts an
					// UPDATE_ANIMATION event. Any download failure is printed and does not stop
					// the save.
					if(!anim.exists() || anim.length() == 0) {
						AppUtils.downloadFile(board.getAnimationUrl(), anim);
						ClientHolder.getInstance().post(
							new BoardStorageEvent(board, StorageEvent.Action.UPDATE_ANIMATION));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			File file = new File(bDir, "meta.json");
			try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
				String content = gson.toJson(board);
				bos.write(content.getBytes("UTF8"));
				bos.flush();
			}

			original.setLastContentChecksum(board.getLastContentChecksum());
		} finally {
			pathLocks.unlockWrite(AppUtils.resolvePath(dir, id));
		}
	}

	/**
	 * Returns false when meta.json is missing or the timestamp cannot be set.
	 */
	public boolean setModificationTime(String id, long time) {
		File meta = new File(boardDir(id), "meta.json");
		if(meta.exists()) {
			return meta.setLastModified(time);
		}
		return false;
	}

	/**
	 * Both paths are set whether or not the files exist.
	 */
	public void assignPreviewPaths(Board board) {
		File file = new File(dir, String.format("%s/%s", board.getId(), "gray.png"));
		board.setPreviewGrayPath(file.getAbsolutePath());
		file = new File(dir, String.format("%s/%s", board.getId(), "mask.png"));
		board.setPreviewUserMaskPath(file.getAbsolutePath());
	}

	public Single<Board> getBoard(String boardId) {
		return loadBoard(boardId);
	}

	public Single<BoardListResult> getAlsoLikeBoards(
			String boardId, int limit, boolean vertical, List<String> collections
	) {
		return loadAlsoLikeBoards(boardId, limit, vertical, collections);
	}

	/**
	 * Boards are stored under the server's id, so the local id is the remote one.
	 */
	public String getLocalBoardId(String remoteId) {
		return remoteId;
	}

	public String boardIdFor(String remoteId) {
		return getLocalBoardId(remoteId);
	}

	/**
	 * The board from the memory cache, else its stored meta; null when neither exists.
	 */
	public Board findBoard(String boardId) throws IOException {
		Board board = memoryCache.get(boardId);
		return board != null ? board : readBoard(boardDir(boardId));
	}

	public void cacheBoard(Board board) {
		memoryCache.put(board.getId(), board);
	}

	public void putToCache(Board board) {
		cacheBoard(board);
	}

	public void registerBoard(Board board) {
		cacheBoard(board);
	}

	public void persistBoard(Board board) {
		cacheBoard(board);
	}

	/**
	 * Drops only the in-memory entry; the files on disk stay.
	 */
	public void invalidate(String boardId) {
		memoryCache.remove(boardId);
	}

	public void invalidateAnimation(String boardId) {
		removeAnimation(boardId);
	}

	public File getBoardDirectory(String boardId) {
		return boardDir(boardId);
	}

	public File getBoardFile(String boardId) {
		return boardDir(boardId);
	}

	public File lookupBoard(String boardId) {
		return boardDir(boardId);
	}

	public List<String> getBoardIds() {
		return listBoardNames();
	}

	/**
	 * Returns the stored, merged board from refreshBoard, not necessarily the object passed in.
	 */
	public Board insertOrUpdate(Board board) {
		return refreshBoard(board);
	}

	public void save(Board board) throws IOException, BoardsRepositoryException {
		saveBoard(board);
	}

	public void saveBoardAsync(Board board, ResultCallback<Board> callback) {
		saveBoard(board, callback);
	}

	/**
	 * An asynchronous save whose outcome is discarded.
	 */
	public void update(Board board) {
		saveBoard(board, NoOpBoardCallback.instance);
	}

	/**
	 * Saves on the calling thread; a failure is only logged.
	 */
	public void updateBoard(Board board) {
		try {
			saveBoard(board);
		} catch (IOException | BoardsRepositoryException e) {
			Timber.e(e);
		}
	}

	public boolean setTimestamp(String id, long time) {
		return setModificationTime(id, time);
	}

	/**
	 * Writes gray.png (only when missing or empty, as saveBoard does) and mask.png on the board's
	 * keyed executor; content and meta are left alone.
	 */
	public void savePreviews(final Board board, final ResultCallback<Board> callback) {
		// The callback runs on the keyed executor thread, with a null error on success. A failure
		// to create the directory or write a file is passed as the error, and the lock is released
		// in either case.
		KeyedExecutors.KeyedExecutorsHolder.instance.executorFor(board.getId()).execute(() -> {
			String id = board.getId();
			pathLocks.lockWrite(AppUtils.resolvePath(dir, id));
			try {
				File bDir = boardDir(id);
				if (!bDir.exists() && !bDir.mkdir()) {
					throw new BoardsRepositoryException(String.format(
						"Can't create boardDir = %s", bDir.getAbsolutePath()));
				}
				File gray = new File(bDir, "gray.png");
				Bitmap preview = board.getPreviewGray();
				if (preview != null && (!gray.exists() || gray.length() == 0)) {
					try (FileOutputStream fos = new FileOutputStream(gray)) {
						preview.compress(Bitmap.CompressFormat.PNG, 100, fos);
					}
				}
				Bitmap mask = board.getPreviewUserMask();
				if (mask != null) {
					try (FileOutputStream fos = new FileOutputStream(new File(bDir, "mask.png"))) {
						mask.compress(Bitmap.CompressFormat.PNG, 100, fos);
					}
				}
				// Sets both preview paths on the board before it is handed back.
				assignPreviewPaths(board);
				callback.onResult(board, null);
			} catch (IOException | BoardsRepositoryException e) {
				callback.onResult(board, e);
			} finally {
				pathLocks.unlockWrite(AppUtils.resolvePath(dir, id));
			}
		});
	}
}
