/*
 * Turns one frame name into an Observable that loads that frame for this board from the worker's
 * animated frame store. It runs ReadPairTask through the shared IO transformer, and the exporter
 * calls it one frame at a time.
 */
package app.drawing.animation.export;

import app.boards.ReadPairTask;
import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardTitleUpdater implements io.reactivex.functions.Function {

	private final AnimationEncodeWorker worker;
	private final Board board;

	public BoardTitleUpdater(AnimationEncodeWorker worker, Board board) {
		this.worker = worker;
		this.board = board;
	}

	@Override
	public Object apply(Object o) {
		String animationFrame = (String) o;
		return io.reactivex.Single.fromCallable(new ReadPairTask(worker.animatedFrameStore, board.getId(), animationFrame))
				.compose(SingleIoTransformer.INSTANCE)
				.toObservable();
	}
}
