package app.drawing.animation.export;

import androidx.work.ListenableWorker;

import g.c.f0.e.e.i_2;
import g.c.v;

import java.io.FileNotFoundException;

import app.boards.AnimatedFrameStore;
import app.boards.FileReadTask;
import app.boards.SingleIoTransformer;
import app.webp.file.WebpFileEditor;

import sandbox.art.sandbox.activities.fragments.drawing.workers.AnimationEncodeWorker;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardAnimationExporter implements g.c.e0.e_2 {
	private final AnimationEncodeWorker worker;

	public BoardAnimationExporter(AnimationEncodeWorker worker) {
		this.worker = worker;
	}

	@Override
	public Object apply(Object o) throws FileNotFoundException {
		Board board = (Board) o;
		WebpFileEditor encoder;
		try {
			encoder = new WebpFileEditor(worker.context, worker.animationFiles.getFile(board.getId()));
			encoder.writer.loopCount = 0;
		} catch (UnsatisfiedLinkError e) {
			// The native encoder could not be loaded.
			return new i_2<>(new ListenableWorker.a_2.a_3());
		}
		AnimatedFrameStore store = worker.animatedFrameStore;
		g.c.p frames = new g.c.f0.e.e.g_2<>(new FileReadTask(store, board.getId()))
				.f(SingleIoTransformer.INSTANCE)
				.k(FrameListMapper.INSTANCE)
				.t()
				.o(FrameListPassThrough.INSTANCE)
				.l(new BoardTitleUpdater(worker, board), 1)
				.s(g.c.j0.a_2.a);
		FrameEncodeConsumer frameEncoder = new FrameEncodeConsumer(encoder, board);
		g.c.e0.d_2<Object> consumer = g.c.f0.b.a_2.d;
		g.c.e0.a_2 action = g.c.f0.b.a_2.c;
		v result = frames.i(frameEncoder, consumer, action, action)
				.A()
				.k(new AnimationUpdateNotifier(encoder, board));
		return new g.c.f0.e.e.b_2<>(result, new EncoderErrorHandler(encoder));
	}
}
