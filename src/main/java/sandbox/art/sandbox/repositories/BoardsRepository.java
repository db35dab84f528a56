package sandbox.art.sandbox.repositories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import g.c.v;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

import k.b_2;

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

import m.a.a_2;

import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.api.models.SuggestedModel;
import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.FeedMeta;

public class BoardsRepository extends BaseBoardStorage {

	public BoardsRepository(Context ctx) {
		super(ctx.getDir("boards", Context.MODE_PRIVATE));
		storage = ApiClient.getInstance(ctx);
		indexStore = new BoardIndex(dir, "index.json", gson);
		contentStore = new PageCache(ctx, gson);
		feedMetaStore = new JsonFileStore<>(gson, new TypeToken<FeedMeta>(){}.getType(),
			dir, "feed_meta.json");
	}

	public final ApiClient storage;
	public final BoardIndex indexStore;

	public enum BoardFilter {
		COLORED
	}

	public final PageCache contentStore;
	public final JsonFileStore<FeedMeta> feedMetaStore;
	public final Object lock = new Object();
	public final Timer refreshTimer = new Timer();
	public TimerTask refreshTask;
	public SuggestedModel suggested;
	public b_2<SuggestedModel> suggestedCall;
	public b_2<BoardsLiteResponseModel> liteBoardsCall;
	public b_2<SuggestedModel> suggestedRequest;
	public final LockCache pathLocks = new LockCache();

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

	public final boolean updateBoardFields(Board thisBoard, Board compared) {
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

	public v<Board> observeBoard(String boardId) {
		return new SingleCreate<>(new BoardsLoadAction(this, boardId))
			.f(SingleIoTransformer.instance);
	}

	public void loadBoard(String boardId, final ResultCallback<Board> callback) {
		try {
			// The leading slash still resolves to a child of dir, so "abc" becomes dir/abc.
			File boardDir = new File(dir, String.format("/%s", boardId));
			Board board = readBoardMeta(boardDir);
			// No readable meta means the board is fetched from the API instead of the local copy.
			if (board == null) {
				storage.execute(new BoardFetchCallback(this, callback, boardId));
			} else {
				new LoadBoardContentTask(this, storage, board, callback,
					DefaultExecutor.Holder.instance.executor)
					.executeOnExecutor(DefaultExecutor.Holder.instance.executor);
			}
		} catch (Exception e) {
			// On any failure the callback gets the error right away, and an API fetch with the
			// same callback is still started.
			a_2.d(String.format("Can't load board from cache. Load from API #%s", boardId), e);
			storage.execute(new BoardFetchCallback(this, callback, boardId));
			callback.onResult(null, e);
		}
	}

	public v<BoardListResult> loadBoardList(
			String boardId, int limit, boolean vertical, List<String> collections
	) {
		String orientation = vertical? "VERTICAL" : "HORIZONTAL";
		return storage.observeApi()
			.k(new AlsoLikeRequest(boardId, limit, orientation, collections))
			.n(new BoardsPageMapper(this))
			.f(SingleIoTransformer.instance);
	}
	/**
	 * Returns null for non-animated boards and when anim.webp is missing or empty. An empty file
	 * is what deleteAnimation leaves behind.
	 */
	public File getAnimationFile(Board board) {
		File animFile = null;
		if(board.isAnimated()) {
			animFile = new File(boardDir(board.getId()), "anim.webp");
			if(!animFile.exists() || animFile.length() == 0) return null;
		}

		return animFile;
	}

	public final void downloadAnimations(
		List<Board> boards, ResultCallback<Board> callback, Executor uiExecutor
	) {
		for (Board b : boards) {
			a_2.d("anim url " + b.getAnimationUrl());
			new LoadBoardContentTask(this, storage, b, callback, uiExecutor).executeOnExecutor(uiExecutor);
		}
		a_2.d("finish");
	}

	public Board loadFullBoard(File dir) throws IOException, BoardsRepositoryException {
		Board board = readBoardMeta(dir);
		// readBoardMeta has already taken and released its own lock, so meta and content are read
		// under separate lock holds.
		pathLocks.lockPath(dir);
		try {
			int[] content = helper.readContent(dir);
			board.setContent(content);

			File c = new File(dir, "anim.webp");
			if (c.exists()) {
				try (InputStream is = new FileInputStream(c)) {
					byte[] anim = AppUtils.readStreamBytes(is);
					board.setAnimationData(anim);
				}
			}
			c = new File(dir, "gray.png");
			// File.length() is 0 for a missing file, so one check covers both missing and empty.
			if (c.length() > 0) {
				Bitmap grayPreview = BitmapFactory.decodeFile(c.getPath());
				// An undecodable preview is deleted. saveBoard writes gray.png only when it is
				// missing or empty, so the next save rewrites it.
				if(grayPreview == null) c.delete();
				else board.setPreviewGray(grayPreview);
			}
			c = new File(dir, "mask.png");
			if (c.length() > 0) {
				Bitmap userMaskPreview = BitmapFactory.decodeFile(c.getPath());
				// decodeFile may return null, and that null is stored as is.
				board.setPreviewUserMask(userMaskPreview);
			}
		} finally {
			pathLocks.unlockPath(dir);
		}

		return board;
	}

	public final ListenerRegistry fetchFeedBoards(
			final String afterId, final int limit, int batch, boolean refresh,
			FeedMeta meta, ResultCallback<BoardListResult> callback) {
		ListenerRegistry reg = new ListenerRegistry();
		List<Board.Property> filter = new ArrayList<>();
		// Feed requests always carry these three properties, whatever the caller asks for.
		filter.add(Board.Property.FEATURED);
		filter.add(Board.Property.MODE_SECRET);
		filter.add(Board.Property.MODE_HARD);
		storage.execute(new BoardsFeedCallback(
			this, afterId, batch, filter, reg, callback, refresh, meta, limit));
		return reg;
	}

	public final void fetchFilteredBoards(final String afterId, final int limit,
		List<BoardFilter> filter, final ResultCallback<BoardListResult> callback) {
		new ListBoardsTask(this, afterId, limit, filter, callback).executeOnExecutor(
			DefaultExecutor.Holder.instance.executor);
	}

	/**
	 * Returns null when meta.json is missing or parses to null. Preview paths are set only on a
	 * parsed board.
	 */
	public Board readBoardMeta(File boardDir) throws IOException {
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
					a_2.d(String.format("Board meta is NULL in path = %s", metaFile.getPath()));
				}
			} else a_2.a(String.format("Board meta not found in path = %s", metaFile.getPath()));
			return board;
		} finally {
			pathLocks.unlockPath(boardDir);
		}
	}

	public void deleteAnimation(String boardId) {
		// An empty or null id is ignored.
		if(!TextUtils.isEmpty(boardId)) {
			pathLocks.lockWrite(AppUtils.resolvePath(dir, boardId));
			try {
				File bDir = new File(dir, String.format("/%s", boardId));
				File anim = new File(bDir, "anim.webp");
				if (anim.exists()) {
					anim.delete();
					try {
						// The file is replaced with an empty one. getAnimationFile then returns
						// null, and saveBoard downloads it again if an animation URL is set.
						anim.createNewFile();
					} catch (IOException ignored) {}
				}
			} finally {
				pathLocks.unlockWrite(AppUtils.resolvePath(dir, boardId));
			}
		}
	}

	/**
	 * Every save for one board id goes through the executor keyed by that id.
	 */
	public void syncBoard(Board board, ResultCallback<Board> callback) {
		new SaveBoardTask(this, board, callback)
			.executeOnExecutor(KeyedExecutors.Holder.instance.executorFor(board.getId()));
	}

	/**
	 * A read failure is treated like missing meta. A missing board is saved as given and returned.
	 * Otherwise the stored copy takes the fields from thisBoard, is saved only if something
	 * changed, and is returned.
	 */
	public Board refreshBoard(Board thisBoard) {
		Board rBoard = null;
		try {
			File bDir = new File(dir, String.format("/%s", thisBoard.getId()));
			rBoard = readBoardMeta(bDir);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(rBoard == null) {
			syncBoard(thisBoard, MissingBoardSaveCallback.instance);
			rBoard = thisBoard;
		} else if(updateBoardFields(rBoard, thisBoard)) {
			syncBoard(rBoard, NoOpBoardCallback.instance);
		}

		return rBoard;
	}

	public void saveBoard(Board original) throws IOException, BoardsRepositoryException {
		String id = original.getId();
		pathLocks.lockWrite(AppUtils.resolvePath(dir, id));
		try {
			// All writes use the copy. Only the checksum is copied back to original at the end.
			Board board = original.copyForSaving();
			File bDir = new File(dir, String.format("/%s", board.getId()));

			if (!bDir.exists()) {
				// mkdir creates one level only, so dir itself must already exist.
				if (!bDir.mkdir()) {
					throw new BoardsRepositoryException(String.format(
						"Can't create boardDir = %s", bDir.getAbsolutePath()));
				}
			}
			if (board.getContent() != null) saveContent(board);

			File previewPngFile = new File(bDir, "gray.png");
			// gray.png is never overwritten once it has content. mask.png below is rewritten on
			// every save that has a mask.
			if (board.getPreviewGray() != null &&
				(!previewPngFile.exists() || previewPngFile.length() == 0)
				) {
				try (FileOutputStream fos = new FileOutputStream(previewPngFile)) {
					board.getPreviewGray().compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			}

			previewPngFile = new File(bDir, "mask.png");
			if (board.getPreviewUserMask() != null) {
				try (FileOutputStream fos = new FileOutputStream(previewPngFile)) {
					board.getPreviewUserMask().compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			}

			if (board.getAnimationUrl() != null) {
				try {
					File anim = new File(bDir, "anim.webp");
					if(!anim.exists() || anim.length() == 0) {
						AppUtils.downloadFile(board.getAnimationUrl(), anim);
						ClientHolder.getInstance().post(
							new BoardStorageEvent(board, StorageEvent.Action.UPDATE_ANIMATION));
					}
				} catch (Exception e) {
					// A failed animation download does not stop the save, and meta.json is still
					// written.
					e.printStackTrace();
				}
			}

			// meta.json is written last, after content, previews and animation.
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
	 * Returns false when meta.json is missing or its timestamp cannot be set.
	 */
	public boolean touchBoard(String id, long time) {
		File meta = new File(boardDir(id), "meta.json");
		if(meta.exists()) {
			return meta.setLastModified(time);
		}
		return false;
	}

	/**
	 * The paths are set whether or not the files exist.
	 */
	public void assignPreviewPaths(Board board) {
		File file = new File(dir, String.format("%s/%s", board.getId(), "gray.png"));
		board.setPreviewGrayPath(file.getAbsolutePath());
		file = new File(dir, String.format("%s/%s", board.getId(), "mask.png"));
		board.setPreviewUserMaskPath(file.getAbsolutePath());
	}
}
