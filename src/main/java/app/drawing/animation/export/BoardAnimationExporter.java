/*
 * Builds the export pipeline for one board. It opens a WebP editor on the board's animation file,
 * then reads the frame index. Each frame is loaded in order and passed to FrameEncodeConsumer on a
 * single thread. Last, AnimationUpdateNotifier finishes the file and notifies listeners. Any error
 * finishes the encoder through EncoderErrorHandler, and a failure to load the native library fails
 * the work at once.
 */
package app.drawing.animation.export;

import androidx.work.ListenableWorker;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.io.FileNotFoundException;

import app.boards.AnimatedFrameStore;
import app.boards.FileReadTask;
import app.boards.SingleIoTransformer;
import app.webp.file.WebpFileEditor;

import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardAnimationExporter implements io.reactivex.functions.Function {
	private final AnimationEncodeWorker worker;

	public BoardAnimationExporter(AnimationEncodeWorker worker) {
		this.worker = worker;
	}

	@Override
	public Object apply(Object o) throws FileNotFoundException {
		Board board = (Board) o;
		WebpFileEditor encoder;
		try {
			encoder = new WebpFileEditor(worker.context, worker.animationFiles.getAnimationFile(board.getId()));
			// A loop count of 0 passes the non-negative test in FrameEncodeConsumer, so animated
			// ANMF chunks are written; a negative value would produce still chunks.
			encoder.writer.loopCount = 0;
		} catch (UnsatisfiedLinkError e) {
			// The native encoder could not be loaded.
			return Single.just(ListenableWorker.Result.failure());
		}
		AnimatedFrameStore store = worker.animatedFrameStore;
		Observable frames = Single.fromCallable(new FileReadTask(store, board.getId()))
				.compose(SingleIoTransformer.INSTANCE)
				.flatMap(FrameListMapper.INSTANCE)
				.toObservable()
				.flatMapIterable(FrameListPassThrough.INSTANCE)
				.flatMap(new BoardTitleUpdater(worker, board), 1)
				.observeOn(io.reactivex.schedulers.Schedulers.single());
		FrameEncodeConsumer frameEncoder = new FrameEncodeConsumer(encoder, board);
		io.reactivex.functions.Consumer<Object> consumer = e -> { };
		io.reactivex.functions.Action action = () -> { };
		Single result = frames.doOnNext(frameEncoder).doOnError(consumer).doOnComplete(action).doAfterTerminate(action)
				.toList()
				.flatMap(new AnimationUpdateNotifier(encoder, board));
		return result.doOnError(new EncoderErrorHandler(encoder));
	}
}
