package sandbox.art.webpencoder.muxer;

/**
 * The chunks of a WebP file that the muxer reads and writes.
 */
public enum WebpChunkType {
    VP8,
    VP8L,
    VP8X,
    ANIM,
    ANMF
}
