package app.webp.chunk;

import sandbox.art.webpencoder.muxer.WebpChunkType;

/**
 * One chunk of a WebP file. Which fields are used depends on the type: VP8X has the feature
 * flags and the canvas size, ANIM the background colour and loop count, ANMF the frame offset,
 * size, duration and payload, VP8/VP8L only the payload.
 */
public class WebpChunk {
    public final WebpChunkType type;

    public boolean icc;
    public boolean animation;
    public boolean exif;
    public boolean xmp;
    public boolean alpha;
    public int width;
    public int height;

    public int backgroundColor;
    public int loopCount;

    public int frameX;
    public int frameY;
    public int duration;
    public boolean blending;
    public boolean disposal;

    public boolean lossless;
    public byte[] payload;

    public WebpChunk(WebpChunkType type) {
        this.type = type;
    }
}
