package app.drawing.animation.export;

import androidx.work.ListenableWorker;

import g.c.f0.e.e.i_2;

import java.io.IOException;

import app.core.ClientHolder;
import app.event.BoardChangeEvent;
import app.webp.file.WebpFileEditor;

import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.entities.Board;

public final class AnimationUpdateNotifier implements g.c.e0.e_2 {

	private final WebpFileEditor encoder;
	private final Board board;

	public AnimationUpdateNotifier(WebpFileEditor encoder, Board board) {
		this.encoder = encoder;
		this.board = board;
	}

	@Override
	public Object apply(Object thumbnails) throws IOException {
		encoder.finish();

		final ClientHolder clientHolder = ClientHolder.getInstance();
		clientHolder.post(new BoardChangeEvent(board, StorageEvent.Action.UPDATE_ANIMATION));

		return new i_2<>(new ListenableWorker.a_2.c_2());
	}
}
