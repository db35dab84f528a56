/*
 * Runs after every frame has been encoded: it finishes the shared encoder, posts a board change
 * event for the animation update on the global event bus, and returns a successful work result
 * wrapped in a Single.
 */
package app.drawing.animation.export;

import androidx.work.ListenableWorker;

import io.reactivex.Single;

import java.io.IOException;

import app.core.ClientHolder;
import app.event.BoardChangeEvent;
import app.webp.file.WebpFileEditor;

import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.entities.Board;

public final class AnimationUpdateNotifier implements io.reactivex.functions.Function {

	private final WebpFileEditor encoder;
	private final Board board;

	public AnimationUpdateNotifier(WebpFileEditor encoder, Board board) {
		this.encoder = encoder;
		this.board = board;
	}

	@Override
	public Object apply(Object thumbnails) throws IOException {
		// The event is posted only after finish returns; if finish throws, no event goes out and
		// the error travels down the chain instead.
		encoder.finish();

		final org.greenrobot.eventbus.EventBus clientHolder = ClientHolder.getInstance();
		clientHolder.post(new BoardChangeEvent(board, StorageEvent.Action.UPDATE_ANIMATION));

		return Single.just(ListenableWorker.Result.success());
	}
}
