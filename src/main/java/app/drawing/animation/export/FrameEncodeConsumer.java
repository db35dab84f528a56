/*
 * Encodes one animation frame and appends it to the shared WebP output. The frame is drawn on
 * white with the board palette, packed into RGB bytes and compressed by libwebp as a lossless
 * still image. That image's RIFF container is then parsed to pull out the image chunk payload. The
 * first call writes the file header, the VP8X chunk and, for animations, the ANIM chunk; each call
 * then writes an ANMF frame, or a bare VP8 or VP8L chunk when animation is off. Calls must arrive
 * in frame order because they mutate the session state.
 */
package app.drawing.animation.export;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.webp.libwebpJNI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Objects;

import app.webp.riff.RiffSession;
import app.webp.riff.RiffWriter;
import app.webp.chunk.WebpChunk;
import app.webp.chunk.WebpChunkReader;
import app.webp.file.WebpFileEditor;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.webpencoder.muxer.WebpChunkType;

public final class FrameEncodeConsumer implements io.reactivex.functions.Consumer<AnimatedFrame> {

	private final WebpFileEditor encoder;
	private final Board board;

	public FrameEncodeConsumer(WebpFileEditor encoder, Board board) {
		this.encoder = encoder;
		this.board = board;
	}

	@Override
	public void accept(AnimatedFrame frame) throws IOException {
		// Set before the header step because, on the first call, the VP8X animation flag depends
		// on frameDuration being above 0.
		encoder.writer.frameDuration = frame.getDuration();

		final Bitmap bitmap = frame.getBitmapWithWhiteBackground(board.getPalette());
		final ByteArrayInputStream inputStream;
		// A missing bitmap throws here, which fails the whole export chain and reaches
		// EncoderErrorHandler.
		Objects.requireNonNull(bitmap, "frame");
		// The open flag marks the first frame, and that bitmap's size becomes the canvas size used
		// in the VP8X and every ANMF chunk.
		if(encoder.open) {
			encoder.open = false;
			encoder.writer.width = bitmap.getWidth();
			encoder.writer.height = bitmap.getHeight();
		}
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		// Three bytes per pixel with rows packed and no padding; a 4x2 bitmap needs 24 bytes.
		byte[] rgba = new byte[width * height * 3];
		int argbColor;
		int offset = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				argbColor = bitmap.getPixel(x, y);
				// Fully transparent pixels become white.
				if(argbColor == 0) {
					argbColor = 0xFFFFFFFF;
				}
				// Red comes from bits 16 to 23, green from 8 to 15 and blue from 0 to 7; alpha is
				// not copied.
				rgba[offset++] = (byte) ((argbColor >> 16) & 0xFF);
				rgba[offset++] = (byte) ((argbColor >> 8)  & 0xFF);
				rgba[offset++] = (byte) ((argbColor >> 0)  & 0xFF);
			}
		}

		// The stride equals one packed row, so a width of 64 gives 192.
		final int stride = bitmap.getWidth() * 3;
		final byte[] encoded = libwebpJNI.wrap_WebPEncodeLosslessRGB(rgba, 1, 1, new int[1], bitmap.getWidth(), bitmap.getHeight(), stride);

		// convert array of byte to a stream.
		inputStream = new ByteArrayInputStream(encoded);

		final RiffSession session = encoder.writer;
		boolean lossless = false;
		byte[] bytes = null;

		// The bytes libwebp returned must form a RIFF container of type WEBP, or the two checks
		// below throw.
		WebpChunkReader chunkReader = new WebpChunkReader(inputStream, false);
		final byte[] header = new byte[4];
		chunkReader.read(header, 4);
		if (!chunkReader.matches(header, 'R', 'I', 'F', 'F')) {
			throw new IOException("Expected RIFF file.");
		}
		chunkReader.riffSize = chunkReader.readUInt32() + 8 - 1;
		chunkReader.read(header, 4);
		if (!chunkReader.matches(header, 'W', 'E', 'B', 'P')) {
			throw new IOException("Expected Webp file.");
		}

		// Step 1. Try to read the frame file data.
		WebpChunk webpChunk = null;
		// The loop ends once a chunk yields a non-null payload; the VP8X and ANIM branches assign
		// none.
		while (bytes == null) {
			final byte[] fourCC = new byte[4];
			int red = chunkReader.read(fourCC, 4);

			// At end of stream, a size mismatch throws; otherwise webpChunk is cleared and the
			// check after the branches throws because no image chunk was found.
			if (red <= 0) {
				if (chunkReader.riffSize != chunkReader.bytesRead) {
					throw new IOException(String.format(
							"Header has wrong file size: %d, expected: %d", chunkReader.riffSize,
							chunkReader.bytesRead));
				}
				webpChunk = null;
			} else if (chunkReader.matches(fourCC, 'V', 'P', '8', ' ')) {
				// Simple lossy chunk.
				int bytesLeft = chunkReader.readUInt32();
				WebpChunk chunk = new WebpChunk(WebpChunkType.VP8);
				chunk.lossless = false;
				chunk.payload = chunkReader.readPayload(bytesLeft);
				String.format("VP8: bytes = %d", bytesLeft);
				webpChunk = chunk;
			} else if (chunkReader.matches(fourCC, 'V', 'P', '8', 'L')) {
				// Simple lossless chunk.
				int bytesLeft = chunkReader.readUInt32();
				// In case of corrupted size check if image contain only one frame.
				int fixedSize = chunkReader.riffSize + 1 - 20;
				// Check that fixed size is equal to actual.
				if (bytesLeft != fixedSize) {
					// fixedSize assumes the file holds only this chunk. Because riffSize is the
					// RIFF field plus 7, fixedSize is the field minus 12, which removes the WEBP
					// tag, this FourCC and its size word. A field of 112 gives 100.
					Log.e("WebpReader", "Wrong chunk size! Current size: " + bytesLeft
							+ " fixed size: " + fixedSize);
					// Patch chunk size.
					bytesLeft = fixedSize;
				}
				WebpChunk chunk = new WebpChunk(WebpChunkType.VP8L);
				chunk.lossless = true;
				chunk.payload = chunkReader.readPayload(bytesLeft);
				String.format("VP8L: bytes = %d", bytesLeft);
				webpChunk = chunk;
			} else if (chunkReader.matches(fourCC, 'V', 'P', '8', 'X')) {
				int bytesLeft = chunkReader.readUInt32();
				// The ten bytes are four flag bytes, read as a little-endian bit set, followed by
				// two 24-bit dimensions.
				if (bytesLeft != 10) {
					throw new IOException("Expected 10 bytes for VP8X.");
				}
				WebpChunk chunk = new WebpChunk(WebpChunkType.VP8X);
				byte[] bytes11 = new byte[4];
				chunkReader.read(bytes11, 4);
				BitSet bitset = BitSet.valueOf(bytes11);
				chunk.icc = bitset.get(5);
				chunk.animation = bitset.get(1);
				chunk.exif = bitset.get(3);
				chunk.xmp = bitset.get(2);
				chunk.alpha = bitset.get(4);
				chunk.width = chunkReader.readUInt24();
				chunk.height = chunkReader.readUInt24();
				String.format("", chunk.width, chunk.height);
				webpChunk = chunk;
			} else if (chunkReader.matches(fourCC, 'A', 'N', 'I', 'M')) {
				int bytesLeft = chunkReader.readUInt32();
				// ANIM holds a 4-byte background colour and a 2-byte loop count.
				if (bytesLeft != 6) {
					throw new IOException("Expected 6 bytes for ANIM.");
				}
				WebpChunk chunk = new WebpChunk(WebpChunkType.ANIM);
				chunk.backgroundColor = chunkReader.readUInt32();
				chunk.loopCount = chunkReader.readUInt(2);
				String.format("ANIM: loops = %d", (chunk.loopCount));
				webpChunk = chunk;
			} else if (chunkReader.matches(fourCC, 'A', 'N', 'M', 'F')) {
				int bytesLeft = chunkReader.readUInt32();
				WebpChunk chunk = new WebpChunk(WebpChunkType.ANMF);
				chunk.frameX = chunkReader.readUInt24();
				chunk.frameY = chunkReader.readUInt24();
				chunk.width = chunkReader.readUInt24();
				chunk.height = chunkReader.readUInt24();
				chunk.duration = chunkReader.readUInt24();
				byte[] bitset = new byte[1];
				chunkReader.read(bitset, 1);
				BitSet bitset2 = BitSet.valueOf(bitset);
				chunk.blending = bitset2.get(1);
				chunk.disposal = bitset2.get(0);
				byte[] fourCC2 = new byte[4];
				chunkReader.read(fourCC2, 4);
				if (chunkReader.matches(fourCC2, 'V', 'P', '8', 'L')) {
					chunk.lossless = true;
				} else if (chunkReader.matches(fourCC2, 'V', 'P', '8', ' ')) {
					chunk.lossless = false;
				} else {
					throw new IOException("Not supported ANMF payload.");
				}
				// The payload size is derived from the ANMF size, not from this field.
				chunkReader.readUInt32();
				// The 24 bytes are those read after the ANMF size: five 24-bit fields (15 bytes),
				// the flag byte, the inner FourCC and its size word. An ANMF size of 124 leaves a
				// 100-byte payload.
				bytesLeft -= 8 + 4 + 4 + 8;
				chunk.payload = chunkReader.readPayload(bytesLeft);
				String.format(
						"ANMF: size = %dx%d, offset = %dx%d, duration = %d, bytes = %d",
						chunk.width, chunk.height, chunk.frameX, chunk.frameY, chunk.duration,
						bytesLeft);
				webpChunk = chunk;
			} else {
				throw new IOException(String.format("Not supported FourCC: %c.%c.%c.%c.",
						fourCC[0], fourCC[1], fourCC[2], fourCC[3]));
			}
			if (webpChunk == null) {
				throw new IOException("Can not find chunk with payload.");
			}
			bytes = webpChunk.payload;
			lossless = webpChunk.lossless;

		}
		// Step 2. Write the frame file data to output stream.
		if (session.headerPending) {
			session.headerPending = false;
			final RiffWriter output = session.riffWriter;
			// write a temporary header.
			output.writePadding(new byte[] {'R', 'I', 'F', 'F'}, 4);
			output.writeValue(0, 4);
			output.writePadding(new byte[] {'W', 'E', 'B', 'P'}, 4);

			final WebpChunk vp8xHeader = new WebpChunk(WebpChunkType.VP8X);
			// This is the same test used for each frame below. With the exporter's loop count of 0
			// and a 100 ms first frame, it is true.
			vp8xHeader.animation = session.loopCount >= 0 && session.frameDuration > 0;
			vp8xHeader.alpha = false;
			vp8xHeader.xmp = false;
			vp8xHeader.exif = false;
			vp8xHeader.icc = false;
			// Sizes are stored minus one, as WebP encodes canvas dimensions; a 64x64 canvas is
			// written as 63 and 63.
			vp8xHeader.width = session.width - 1;
			vp8xHeader.height = session.height - 1;
			session.riffWriter.write(vp8xHeader);

			if (vp8xHeader.animation) {
				final WebpChunk animChunk = new WebpChunk(WebpChunkType.ANIM);
				// The value -1 sets all 32 bits, which is opaque white whatever the channel order.
				animChunk.backgroundColor = -1;
				animChunk.loopCount = session.loopCount;
				session.riffWriter.write(animChunk);
			}
		}
		// This is decided from the current frame's duration, so a frame with duration 0 takes the
		// still-chunk branch.
		boolean addAnimation = session.loopCount >= 0 && session.frameDuration > 0;
		if (addAnimation) {
			final WebpChunk chunk = new WebpChunk(WebpChunkType.ANMF);
			// Every frame sits at the origin and covers the whole canvas, with the blending and
			// disposal flags cleared.
			chunk.frameX = 0;
			chunk.frameY = 0;
			chunk.width = session.width - 1;
			chunk.height = session.height - 1;
			chunk.duration = session.frameDuration;
			chunk.lossless = lossless;
			chunk.payload = bytes;
			chunk.blending = false;
			chunk.disposal = false;
			session.riffWriter.write(chunk);
		} else {
			final WebpChunk chunk = new WebpChunk(lossless ? WebpChunkType.VP8L : WebpChunkType.VP8);
			chunk.lossless = lossless;
			chunk.payload = bytes;
			session.riffWriter.write(chunk);
		}

		// Closing a ByteArrayInputStream has no effect, so when an earlier exception skips this
		// line nothing is left open.
		inputStream.close();
	}
}
