package app.drawing.animation.export;

import app.boards.ReadPairTask;
import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardTitleUpdater implements g.c.e0.e_2 {

	private final AnimationEncodeWorker worker;
	private final Board board;

	public BoardTitleUpdater(AnimationEncodeWorker worker, Board board) {
		this.worker = worker;
		this.board = board;
	}

	@Override
	public Object apply(Object o) {
		String animationFrame = (String) o;
		return new g.c.f0.e.e.g_2<>(new ReadPairTask(worker.animatedFrameStore, board.getId(), animationFrame))
				.f(SingleIoTransformer.INSTANCE)
				.t();
	}
}
