/*
 * Error side effect on the export Single: it finishes the encoder so a failed export still ends
 * the output file.
 */
package app.drawing.animation.export;

import java.io.IOException;

import app.webp.file.WebpFileEditor;

public final class EncoderErrorHandler implements io.reactivex.functions.Consumer<Throwable> {

	private final WebpFileEditor encoder;

	public EncoderErrorHandler(WebpFileEditor encoder) {
		this.encoder = encoder;
	}

	@Override
	public void accept(Throwable throwable) throws IOException {
		encoder.finish();
	}
}
