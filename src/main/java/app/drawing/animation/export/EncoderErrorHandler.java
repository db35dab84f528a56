package app.drawing.animation.export;

import java.io.IOException;

import app.webp.file.WebpFileEditor;

public final class EncoderErrorHandler implements g.c.e0.d_2<Throwable> {

	private final WebpFileEditor encoder;

	public EncoderErrorHandler(WebpFileEditor encoder) {
		this.encoder = encoder;
	}

	@Override
	public void accept(Throwable throwable) throws IOException {
		encoder.finish();
	}
}
