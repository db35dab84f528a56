/*
 * Builds a 320x320 MPEG-4 video in the app's cache "movie" folder, either from an animated WebP
 * file or from a board's recorded painting plus its optional animations. A FrameSource holds an
 * ordered list of FrameProvider subclasses. Each provider hands out VideoFrame bitmaps with
 * durations until it returns null; the source then releases that provider and moves on to the
 * next. A VideoEncodeThread is given the source and reports back through EncoderCallback. The
 * format change adds the track and starts the muxer, non-negative output samples are written, and
 * end of stream releases the muxer and either delivers or deletes the file. The exporter's fields
 * carry this state between the create calls, the callbacks and cancel.
 */
package app.video.encoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextPaint;

import com.facebook.animated.webp.WebPFrame;
import com.facebook.animated.webp.WebPImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.core.AppController;
import app.ui.paint.AntialiasedPaint;
import app.image.AppUtils;
import app.ui.TimedFrame;
import app.animation.webp.WebPAnimatedDecoder;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

/**
 * One instance runs one export at a time: each create call replaces the encoder and muxer fields
 * that cancel and the callbacks later read.
 */
public class VideoExporter
{
    /**
     * Valid only after onFormatChanged has added the track; onOutputBuffer writes every sample to
     * this index.
     */
    public int trackIndex;
    public VideoFinishListener finishListener;
    public MediaMuxer muxer;
    /**
     * Set on every end of stream, cancelled or not, and never reset by the create calls. Once it
     * is non-null, cancel treats the run as done and only deletes this file.
     */
    public File outputFile = null;
    public VideoEncodeThread encoder = null;

    /**
     * Both create methods write to the same temp.mp4 path, so a new export replaces the previous
     * one. The output size is fixed at 320x320.
     */
    public void createVideoFromFile(final Activity parentActivity, File animationFile) throws IOException
    {
        final File outFile = new File(getMovieDir(parentActivity), "temp.mp4");
        if (outFile.exists())
        {
            // A leftover file that cannot be removed aborts the export before any muxer or thread
            // exists.
            if (!outFile.delete()) throw new IOException();
        }

        final FrameSource frameSource = new FrameSource(animationFile, 320, 320);
        encoder = new VideoEncodeThread(frameSource);
        // The muxer must exist before the encoder starts, because the encoder's first format
        // change calls addTrack on it.
        muxer = new MediaMuxer(outFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        encoder.callback = new VideoEncodeThread.EncoderCallback()
        {
            @Override
            public void onFormatChanged(MediaFormat format)
            {
                // MediaMuxer needs its tracks added before start, and writeSampleData is only
                // valid after start, so this order is required.
                trackIndex = muxer.addTrack(format);
                muxer.start();
            }

            @Override
            public void onEndOfStream(boolean cancelled)
            {
                timber.log.Timber.i("create video did finish");
                // Stopping and releasing the muxer finishes the MP4 container before the file is
                // handed on or deleted.
                releaseMuxer();
                outputFile = outFile;

                // If the run is not cancelled and no listener is set, the file stays on disk and
                // is reachable only through outputFile.
                if (finishListener != null && !cancelled)
                {
                    finishListener.onVideoReady(outFile);
                }
                else if (cancelled)
                {
                    outFile.delete();
                }
            }

            @Override
            public void onOutputBuffer(ByteBuffer data, MediaCodec.BufferInfo info)
            {
                // Samples with a negative presentation time are dropped instead of being passed to
                // the muxer.
                if (info.presentationTimeUs >= 0)
                {
                    muxer.writeSampleData(trackIndex, data, info);
                }
            }
        };

        encoder.start();
    }

    /**
     * Same muxing pipeline as createVideoFromFile; only the FrameSource differs, built from the
     * board, its recorded pixels and optional preview WebP bytes.
     */
    public void createVideoFromBoard(List<TimedFrame> frames, Board content, byte[] previewWebpData, Activity parentActivity) throws IOException
    {
        final File outFile = new File(getMovieDir(parentActivity), "temp.mp4");
        if (outFile.exists())
        {
            if (!outFile.delete()) throw new IOException();
        }

        final FrameSource frameSource = new FrameSource(content, frames, previewWebpData, 320, 320, parentActivity);
        encoder = new VideoEncodeThread(frameSource);
        muxer = new MediaMuxer(outFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        encoder.callback = new VideoEncodeThread.EncoderCallback()
        {
            @Override
            public void onFormatChanged(MediaFormat format)
            {
                trackIndex = muxer.addTrack(format);
                muxer.start();
            }

            @Override
            public void onEndOfStream(boolean cancelled)
            {
                timber.log.Timber.i("create video did finish");
                releaseMuxer();
                outputFile = outFile;

                if (finishListener != null && !cancelled)
                {
                    finishListener.onVideoReady(outFile);
                }
                else if (cancelled)
                {
                    outFile.delete();
                }
            }

            @Override
            public void onOutputBuffer(ByteBuffer data, MediaCodec.BufferInfo info)
            {
                if (info.presentationTimeUs >= 0)
                {
                    muxer.writeSampleData(trackIndex, data, info);
                }
            }
        };

        encoder.start();
    }

    /**
     * There are two cases. After a finished run, the only work left is to delete the output file.
     * During a run, the encoder's running flag is cleared, its callback is detached so the muxer
     * handlers above stop being reached, and the muxer is released here.
     */
    public void cancel()
    {
        if (outputFile != null)
        {
            boolean result = outputFile.delete();
            if (!result) timber.log.Timber.e("cannot remove temp video file");
            return;
        }

        if (encoder != null)
        {
            encoder.running = false;
            encoder.callback = null;
            releaseMuxer();
        }
    }

    /**
     * Picks the first external cache dir on Huawei devices and the primary external cache dir
     * elsewhere. It falls back to internal cache storage when external storage yields null, then
     * makes sure a "movie" subfolder exists.
     */
    public final File getMovieDir(Context context)
    {
        File cacheDir = null;
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei"))
        {
            File[] dirs = context.getExternalCacheDirs();
            // Entries of getExternalCacheDirs can be null for unavailable storage; that case also
            // falls through to getCacheDir below.
            if (dirs.length > 0) cacheDir = dirs[0];
        }
        else
        {
            cacheDir = context.getExternalCacheDir();
        }

        if (cacheDir == null) cacheDir = context.getCacheDir();

        File movieDir = new File(cacheDir, "movie");
        // The mkdir result is ignored, so an existing folder is accepted as is.
        movieDir.mkdir();

        return movieDir;
    }

    /**
     * stop and release sit in separate try blocks so that release still runs when stop throws, for
     * example for a muxer that was never started.
     */
    public void releaseMuxer()
    {
        boolean hasMuxer = muxer != null;
        if (hasMuxer)
        {
            try
            {
                muxer.stop();
            }
            catch (Exception ex)
            {
                timber.log.Timber.e(ex);
            }
            try
            {
                muxer.release();
            }
            catch (Exception ex)
            {
                timber.log.Timber.e(ex);
            }
        }
    }

    public interface VideoFinishListener
    {
        /**
         * Called only for runs that reach end of stream without being cancelled.
         */
        void onVideoReady(File videoFile);
    }

    /**
     * durationUs is in microseconds; the encoder side receives it as each frame's display time.
     */
    public static class VideoFrame
    {
        public Bitmap bitmap;
        public int durationUs;

        /**
         * Leaves durationUs at 0; PixelRevealProvider uses this form and then sets durationUs
         * itself from the pixel's time delta.
         */
        public VideoFrame(Bitmap bitmap)
        {
            this.bitmap = bitmap;
        }

        /**
         * Stores the argument, in milliseconds, times 1000 in durationUs, so 33 becomes 33000. The
         * one-argument constructor leaves durationUs at 0.
         */
        public VideoFrame(Bitmap bitmap, int durationMs)
        {
            this.bitmap = bitmap;
            this.durationUs = durationMs * 1000;
        }
    }

    /**
     * Contract used by FrameSource: nextFrame returns frames until it returns null, after which
     * release is called once. Several providers return the same bitmap on every call and redraw
     * it, so a frame must be consumed before the next one is requested.
     */
    public abstract class FrameProvider
    {

        public int width;
        public int height;
        /**
         * Counts the frames a provider has emitted; each subclass compares it with its own frame
         * count to decide when to return null.
         */
        public int frameIndex = 0;

        public FrameProvider(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        public abstract VideoFrame nextFrame();

        public abstract void release();

        public abstract int frameCount();

        /**
         * Builds a uniform scale that fits the bitmap inside width x height, anchored at the
         * top-left with no translation. For example, 640x480 into 320x320 gives sx 0.5 and sy
         * 0.667; 0.5 is used, producing 320x240 with the bottom 80 rows left as background.
         */
        public Matrix createScaleMatrix(int bitmapWidth, int bitmapHeight)
        {
            Matrix matrix = new Matrix();

            float sx = (float) width / bitmapWidth;
            float sy = (float) height / bitmapHeight;

            sx = sy = Math.min(sx, sy);

            matrix.postScale(sx, sy);

            return matrix;
        }
    }

    public class FrameSource
    {
        /**
         * Played strictly in list order, so the order of the add calls in the constructors is the
         * order of the video's segments.
         */
        public ArrayList<FrameProvider> frameProviders = new ArrayList<>();
        public int currentIndex = 0;

        /**
         * Plays a single animated WebP file. If reading fails, fileData stays null; if decoding
         * returns null, no provider is added and the first nextFrame call returns null.
         */
        public FrameSource(File animationFile, int width, int height)
        {
            byte[] fileData = null;

            try (InputStream fileStream = new FileInputStream(animationFile))
            {
                fileData = AppUtils.readStreamBytes(fileStream);
            }
            catch (IOException e){/* skip error */}

            final WebPAnimatedDecoder animation = WebPAnimatedDecoder.decode(fileData);
            if (animation != null)
            {
                FrameProvider provider = new WebpAnimationProvider(width, height, animation);
                frameProviders.add(provider);
            }
        }

        /**
         * Assembles the board video. The segments in order are a sketch cross-fade and a
         * pixel-by-pixel reveal (skipped for personal boards with animation), a slowed color
         * animation if one decodes, and then either the exclusive preview animation or the two
         * watermark segments.
         */
        public FrameSource(Board content, List<TimedFrame> frames, byte[] previewWebpData, int width, int height, Activity parentActivity)
        {
            Bitmap previewBitmap;
            // A secret board, or one without a gray preview, gets a blank transparent bitmap of
            // board size instead of its preview.
            if (content.getPreviewGray() != null && !content.isSecret())
            {
                previewBitmap = content.getPreviewGray();
            }
            else
            {
                Board.BoardContent boardContent = content.getContent();
                previewBitmap = Bitmap.createBitmap(boardContent.getWidth(), boardContent.getHeight(), Bitmap.Config.ARGB_8888);
            }

            // This whitened preview is the shared background for the sketch, reveal and still
            // segments, and the watermark base when no animation replaces it.
            Bitmap whiteBgPreviewBitmap = AppUtils.withBackgroundAndAlpha(previewBitmap, 0.2f, Color.WHITE);

            Bitmap lastFrame = whiteBgPreviewBitmap;
            boolean videoHasContent = !content.isPersonalWithAnimation();

            if (videoHasContent)
            {
                // 0.3 s at 33 ms per frame gives 9 cross-fade frames from the user mask to the
                // whitened preview.
                CrossFadeProvider sketchProvider = new CrossFadeProvider(content.getPreviewUserMask(), whiteBgPreviewBitmap, width, height, 0.3f);
                frameProviders.add(sketchProvider);

                PixelRevealProvider revealProvider = new PixelRevealProvider(frames, content, whiteBgPreviewBitmap, width, height);
                frameProviders.add(revealProvider);
            }

            boolean hasAnimation = false;
            byte[] colorAnimationBytes = content.getAnimationData();
            // Becomes the hold time of the watermark's first frame: 1500 ms after a plain reveal,
            // 100 ms when a color animation has just played.
            int frameDelay = 1500;
            if (colorAnimationBytes != null && (content.isAllowedColorAnimation() || content.isPersonalWithAnimation()))
            {
                final WebPAnimatedDecoder animation = WebPAnimatedDecoder.decode(colorAnimationBytes);
                if (animation != null)
                {
                    FrameProvider slowAnimationProvider = new WebpSlowProvider(width, height, animation);
                    frameProviders.add(slowAnimationProvider);

                    // The last decoded animation frame replaces lastFrame, so the watermark fade
                    // starts from the image the animation ended on.
                    WebPAnimatedDecoder decoder = ((WebpSlowProvider) slowAnimationProvider).animation;
                    if (decoder != null)
                    {
                        WebPImage webpImage = decoder.image;
                        WebPFrame webpFrame = webpImage.getFrame(webpImage.getFrameCount() - 1);
                        List<com.facebook.common.references.CloseableReference<Bitmap>> frameReferences = decoder.frames;
                        Bitmap lastAnimationFrame = frameReferences.get(frameReferences.size() - 1).get();
                        webpFrame.getDurationMs();
                        if (lastAnimationFrame != null) lastFrame = lastAnimationFrame;
                    }
                    hasAnimation = true;
                    frameDelay = 100;
                }
                else
                {
                    // When the stored animation fails to decode on a board without
                    // PERSONAL_CONTENT, the data is removed both from the repository and from this
                    // board object.
                    if (!content.hasProperty(Board.Property.PERSONAL_CONTENT))
                    {
                        AppUtils.getBoardsRepository(AppController.getContext()).removeAnimation(content.getId());
                        content.setAnimationData(null);
                    }
                }
            }

            boolean hasExclusiveAnimation = false;

            if (previewWebpData != null)
            {
                WebPAnimatedDecoder exclusiveAnimationDecoder = WebPAnimatedDecoder.decode(previewWebpData);
                // The exclusive path is taken only when the data decodes with at least one frame
                // whose first bitmap is present.
                if (exclusiveAnimationDecoder != null && exclusiveAnimationDecoder.frameCount() > 0 &&
                        exclusiveAnimationDecoder.firstFrame().bitmap != null)
                {
                    hasExclusiveAnimation = true;

                    if (!hasAnimation)
                    {
                        // The 1.2 s still frame is inserted only when no color animation played,
                        // to bridge from the reveal into the fade-in.
                        StillFrameProvider stillFrameProvider = new StillFrameProvider(content.getPreviewUserMask(), whiteBgPreviewBitmap, width, height, 1.2f);
                        frameProviders.add(stillFrameProvider);
                    }

                    // Fades the exclusive animation's first frame in over 0.7 s (21 frames) before
                    // the animation itself plays.
                    FadeInProvider fadeInProvider = new FadeInProvider(width, height, exclusiveAnimationDecoder.firstFrame().bitmap, 0.7f);
                    frameProviders.add(fadeInProvider);

                    FrameProvider previewWebpProvider = new WebpAnimationProvider(width, height, exclusiveAnimationDecoder);
                    frameProviders.add(previewWebpProvider);
                }
            }

            // The watermark fade and logo segments end the video only when no exclusive animation
            // was added.
            if (!hasExclusiveAnimation)
            {
                FrameProvider watermarkProvider = new WatermarkFadeProvider(content, frames, lastFrame, width, height, 0.3f, parentActivity, frameDelay);
                frameProviders.add(watermarkProvider);
                FrameProvider logoWatermarkProvider = new LogoWatermarkProvider(width, height, 0.5f, parentActivity);
                frameProviders.add(logoWatermarkProvider);
            }
        }

        /**
         * Returns the current provider's frame. On null, it releases that provider, advances, and
         * recurses, so a provider that yields nothing is skipped within the same call. Recursion
         * depth is bounded by the list size. Once every provider is used up, currentIndex equals
         * the size and each later call returns null, which marks the end of the video.
         */
        public VideoFrame nextFrame()
        {
            if (currentIndex < frameProviders.size())
            {
                FrameProvider provider = frameProviders.get(currentIndex);
                VideoFrame frame = provider.nextFrame();
                if (frame != null)
                {
                    return frame;
                }
                else
                {
                    provider.release();
                    currentIndex++;
                    return nextFrame();
                }
            }
            return null;
        }
    }

    /**
     * Blends startBitmap out over endBitmap, allocating fresh bitmaps for every frame rather than
     * reusing a canvas.
     */
    public class CrossFadeProvider extends FrameProvider
    {
        public Bitmap startBitmap;
        public Bitmap endBitmap;
        public int frameCount = 0;
        public int frameDuration = 0;

        public CrossFadeProvider(Bitmap startBitmap, Bitmap endBitmap, int width, int height, float duration)
        {
            super(width, height);
            this.startBitmap = startBitmap;
            this.endBitmap = endBitmap;
            frameDuration = 33;
            // Integer division after the cast: 0.3 s gives (int) 300.0 / 33 = 9 frames.
            frameCount = (int) (duration * 1000) / frameDuration;
        }

        @Override
        public int frameCount()
        {
            return frameCount;
        }

        @Override
        public VideoFrame nextFrame()
        {
            if (frameIndex >= frameCount) return null;

            // The ratio runs from 0 up to (frameCount - 1) / frameCount and never reaches 1. With
            // 9 frames, the last one still shows startBitmap at alpha 1/9.
            float ratio = (float) frameIndex / frameCount;

            Bitmap faded = AppUtils.withBackgroundAndAlpha(startBitmap, 1 - ratio, Color.TRANSPARENT);
            Bitmap overlayed = AppUtils.overlayBitmaps(endBitmap, faded);

            Bitmap transparentFrame = AppUtils.resizeBitmap(overlayed, width, height);

            VideoFrame result = new VideoFrame(transparentFrame, frameDuration);
            frameIndex += 1;

            return result;
        }

        @Override
        public void release()
        {
            return;
        }
    }

    /**
     * Composes one image in the constructor and repeats it: 1.2 s gives 1200 / 33 = 36 identical
     * 33 ms frames.
     */
    public class StillFrameProvider extends FrameProvider
    {
        public int frameCount = 0;
        public int frameDuration = 0;
        public Bitmap bitmap;
        public Canvas canvas;
        public Paint paint = new AntialiasedPaint(Color.TRANSPARENT);

        public StillFrameProvider(Bitmap startBitmap, Bitmap endBitmap, int width, int height, float duration)
        {
            super(width, height);
            frameDuration = 33;
            frameCount = (int) (duration * 1000) / frameDuration;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            // The constructor's second bitmap is drawn first, over white, and its first bitmap is
            // drawn on top of it.
            Bitmap startScaledBitmap = AppUtils.scaleBitmap(endBitmap, width, height, false, false);
            canvas.drawBitmap(startScaledBitmap, 0, 0, paint);

            Bitmap endScaledBitmap = AppUtils.scaleBitmap(startBitmap, width, height, false, false);
            canvas.drawBitmap(endScaledBitmap, 0, 0, paint);

        }

        @Override
        public int frameCount()
        {
            return frameCount;
        }

        @Override
        public VideoFrame nextFrame()
        {
            if (frameIndex >= frameCount) return null;

            VideoFrame result = new VideoFrame(bitmap, frameDuration);
            frameIndex += 1;

            return result;
        }

        @Override
        public void release()
        {
            // The composed bitmap is recycled only after the last frame has been emitted and
            // FrameSource has moved on.
            bitmap.recycle();
        }
    }

    /**
     * Fades a single bitmap in over a canvas that is never cleared, so each partly transparent
     * draw builds on the previous ones.
     */
    public class FadeInProvider extends FrameProvider
    {
        public final int frameDuration;
        public final int frameCount;
        public final Bitmap sourceBitmap;
        public Matrix scaleMatrix;
        public Bitmap frameBitmap;
        public Canvas canvas;
        public Paint paint = new AntialiasedPaint(Color.TRANSPARENT);

        public FadeInProvider(int width, int height, Bitmap bitmap, float duration)
        {
            super(width, height);
            sourceBitmap = bitmap;
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(frameBitmap);

            frameDuration = 33;
            // Float division before the cast: 0.7 s gives 700 / 33 = 21.2, so 21 frames.
            frameCount = (int) (duration * 1000 / frameDuration);
        }

        @Override
        public int frameCount()
        {
            return frameCount;
        }

        @Override
        public VideoFrame nextFrame()
        {
            if (frameIndex >= frameCount) {return null;}

            // The index is incremented before the alpha is computed, so the first frame is already
            // partly visible and the last is fully opaque.
            frameIndex += 1;

            if (scaleMatrix == null)
            {
                scaleMatrix = createScaleMatrix(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            }

            // Frame 1 of 21 gives round(1 / 21 * 255) = 12; frame 21 gives 255.
            int alpha = Math.min(255, Math.round(frameIndex / (float) frameCount * 255));
            paint.setAlpha(alpha);
            canvas.drawBitmap(sourceBitmap, scaleMatrix, paint);

            return new VideoFrame(frameBitmap, frameDuration);
        }

        @Override
        public void release() {}
    }

    /**
     * Plays the board's color animation on white, with its loop count stretched so that playback
     * lasts at least 3 s.
     */
    public class WebpSlowProvider extends FrameProvider
    {
        public WebPAnimatedDecoder animation;
        public Canvas canvas;
        public Bitmap bitmap;
        public Matrix scaleMatrix;
        public Paint paint;

        public WebpSlowProvider(int width, int height, WebPAnimatedDecoder animation)
        {
            super(width, height);
            this.animation = animation;
            paint = new AntialiasedPaint(Color.TRANSPARENT);
            // maxLoops becomes the smallest whole number of full plays that reaches 3000 ms. For
            // example, an 800 ms animation gives ceil(3.75) = 4 plays, or 3200 ms.
            animation.maxLoops = (int) Math.ceil(3000.0f / animation.image.getDuration());

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        public int frameCount()
        {
            if (animation == null) return 0;
            return animation.frameCount();
        }

        @Override
        public VideoFrame nextFrame()
        {
            if (animation == null) return null;

            // A null frame, or a frame without a bitmap, ends this provider and makes FrameSource
            // move to the next segment.
            WebPAnimatedDecoder.Frame nextFrame = animation.nextFrame();
            VideoFrame resultFrame = null;

            if (nextFrame != null && nextFrame.bitmap != null)
            {
                canvas.drawColor(Color.WHITE);

                if (scaleMatrix == null)
                {
                    // The scale is computed from the first frame's size and reused for every later
                    // frame.
                    scaleMatrix = createScaleMatrix(nextFrame.bitmap.getWidth(), nextFrame.bitmap.getHeight());
                }

                canvas.drawBitmap(nextFrame.bitmap, scaleMatrix, paint);

                // The WebP frame's own duration in milliseconds is kept, so the source timing is
                // preserved.
                resultFrame = new VideoFrame(bitmap, nextFrame.durationMs);
                frameIndex += 1;
            }

            return resultFrame;
        }

        @Override
        public void release()
        {
            bitmap.recycle();
        }
    }

    /**
     * Same drawing as WebpSlowProvider, but the constructor sets the decoder's maxLoops to 0
     * instead of stretching playback to 3 s.
     */
    public class WebpAnimationProvider extends FrameProvider
    {
        public WebPAnimatedDecoder animation;
        public Canvas canvas;

        public Bitmap bitmap;
        public Matrix scaleMatrix;
        public Paint paint;

        public WebpAnimationProvider(int width, int height, WebPAnimatedDecoder animation)
        {
            super(width, height);
            this.animation = animation;
            paint = new AntialiasedPaint(Color.TRANSPARENT);

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            animation.maxLoops = 0;

        }

        @Override
        public int frameCount()
        {
            if (animation == null) return 0;
            return animation.frameCount();
        }

        @Override
        public VideoFrame nextFrame()
        {
            if (animation == null) return null;
            WebPAnimatedDecoder.Frame nextFrame = animation.nextFrame();
            VideoFrame resultFrame = null;

            if (nextFrame != null && nextFrame.bitmap != null)
            {
                canvas.drawColor(Color.WHITE);

                if (scaleMatrix == null)
                {
                    scaleMatrix = createScaleMatrix(nextFrame.bitmap.getWidth(), nextFrame.bitmap.getHeight());
                }

                canvas.drawBitmap(nextFrame.bitmap, scaleMatrix, paint);

                resultFrame = new VideoFrame(bitmap, nextFrame.durationMs);
                frameIndex += 1;
            }

            return resultFrame;

        }

        @Override
        public void release()
        {
            bitmap.recycle();
        }
    }

    /**
     * Replays the recorded pixels one by one at board resolution. Each visible step is scaled onto
     * the 320x320 frame.
     */
    public class PixelRevealProvider extends FrameProvider
    {
        public List<TimedFrame> sourcePixels;
        public Board board;
        public Bitmap pixelBitmap;
        public Bitmap frameBitmap;
        public Canvas canvas;
        public Matrix scaleMatrix;
        public Paint paint;

        public PixelRevealProvider(List<TimedFrame> pixels, Board board, Bitmap backgroundBitmap, int width, int height)
        {
            super(width, height);
            sourcePixels = pixels;
            this.board = board;

            pixelBitmap = Bitmap.createBitmap(board.getContent().getWidth(), board.getContent().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bc = new Canvas(pixelBitmap);
            bc.drawColor(Color.WHITE);
            // paint has not been assigned yet at this point; Canvas.drawBitmap accepts a null
            // paint.
            bc.drawBitmap(backgroundBitmap, 0, 0, paint);

            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(frameBitmap);
            canvas.drawColor(Color.WHITE);
            scaleMatrix = createScaleMatrix(board.getContent().getWidth(), board.getContent().getHeight());
            paint = new AntialiasedPaint(Color.TRANSPARENT);
        }

        @Override
        public int frameCount()
        {
            // Counts recorded pixels, not emitted frames, because skipped pixels are applied
            // without producing a frame.
            return sourcePixels.size();
        }

        @Override
        public VideoFrame nextFrame()
        {
            VideoFrame resultFrame = null;

            // Skipped pixels are painted and passed over in the same call. For example, with A
            // (skip), B (skip) and C, one frame shows all three and lasts only C's timeDeltaUs.
            // Skipped pixels after the last visible one are painted, and then null is returned.
            while(frameIndex < frameCount())
            {
                TimedFrame px = sourcePixels.get(frameIndex);
                int color = board.getColorByIndex(px.color);

                // The persistent pixelBitmap keeps each pixel, so every frame shows the painting
                // so far, not a single pixel.
                pixelBitmap.setPixel(px.x, px.y, color);
                frameIndex += 1;

                if (!px.skip)
                {
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(pixelBitmap, scaleMatrix, paint);

                    // The frame lasts the pixel's own timeDeltaUs.
                    resultFrame = new VideoFrame(frameBitmap);
                    resultFrame.durationUs = px.timeDeltaUs;
                    break;
                }
            }

            return resultFrame;
        }

        @Override
        public void release()
        {
            boolean hasPixelBitmap = pixelBitmap != null;
            if (hasPixelBitmap) pixelBitmap.recycle();

            boolean hasFrameBitmap = frameBitmap != null;
            if (hasFrameBitmap) frameBitmap.recycle();

            // Dropping the list and board references lets them be collected once this segment is
            // over.
            board = null;
            sourcePixels = null;
        }
    }

    /**
     * Closes the video with the centered logo and caption, gently pulsing. 0.5 s gives 500 / 33 =
     * 15 frames.
     */
    public class LogoWatermarkProvider extends FrameProvider
    {
        public int frameDuration = 0;
        public int frameCount = 0;

        public int watermarkWidth = 0;
        public String watermarkText;
        public Bitmap logo;
        public Canvas canvas;
        public Bitmap bitmap;
        public Paint paint;
        public Paint textPaint;

        public LogoWatermarkProvider(int width, int height, float duration, Activity parent)
        {
            super(width, height);
            frameDuration = 33;
            frameCount = (int) (duration * 1000 / frameDuration);

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            paint = new AntialiasedPaint(Color.TRANSPARENT);

            canvas = new Canvas(bitmap);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            logo = BitmapFactory.decodeResource(parent.getResources(), R.drawable.icon_heart_video, options);

            watermarkText = parent.getResources().getString(R.string.video_watermark_text);
            textPaint = new TextPaint();
            textPaint.setTextSize(16);
            watermarkWidth = (int) textPaint.measureText(watermarkText);
        }

        @Override
        public int frameCount()
        {
            return frameCount;
        }

        @Override
        public VideoFrame nextFrame()
        {
            if (frameIndex == frameCount) return null;

            // cursorX maps frames 0 to 14 onto 0 to 1, so the first and last frames land exactly
            // on the limits.
            float cursorX = frameIndex / ((float) frameCount - 1);

            canvas.drawColor(Color.WHITE);

            // At the two limits, the logo is drawn at its natural size; these are also the frames
            // held for 1000 ms below.
            boolean isMinMax = Math.abs(cursorX - 0) < 0.0001f || Math.abs(cursorX - 1) < 0.0001f;

            if (isMinMax)
            {
                int sourcePosX = (width - logo.getWidth()) / 2;
                int sourcePosY = (height -logo.getHeight()) / 2;

                canvas.drawBitmap(logo, sourcePosX, sourcePosY, paint);

                textPaint.setAntiAlias(true);
                canvas.drawText(watermarkText, (width - watermarkWidth) / 2, sourcePosY + logo.getHeight() + 30, textPaint);
            }
            else
            {
                // the logo grows up to 30% towards the middle of the sequence
                float centerScaleX = cursorX < 0.9 ? (cursorX < 0.5 ? cursorX : 1 - cursorX) : 0;
                // The scale is 1 + 0.3 * centerScaleX, rising to cursorX 0.5 and falling after it.
                // Frame 7 (cursorX 0.5) gives 1.15 times; frame 12 (0.857) gives about 1.04; frame
                // 13 (0.929) is at or past 0.9, so it returns to natural size.
                Bitmap scaledLogo = AppUtils.scaleBitmap(logo, (int) (logo.getWidth() * (1 + centerScaleX * 0.3)), (int) (logo.getHeight() * (1 + centerScaleX * 0.3)), true, true);

                int sourcePosX = (int) Math.ceil((width - scaledLogo.getWidth()) / 2);
                int sourcePosY = (int) Math.ceil((height - scaledLogo.getHeight()) / 2);

                canvas.drawBitmap(scaledLogo, sourcePosX, sourcePosY, paint);
                // The scaled copy is made per frame and recycled at once, since only its pixels
                // drawn into bitmap are kept.
                scaledLogo.recycle();

                textPaint.setAntiAlias(true);
                // The caption is placed from the unscaled logo height, so the text stays still
                // while the logo grows and shrinks.
                canvas.drawText(watermarkText, (width - watermarkWidth) / 2, ((height - logo.getHeight()) / 2) + logo.getHeight() + 30, textPaint);

            }

            int duration = frameDuration;

            // Total length is 2 * 1000 + 13 * 33 = 2429 ms.
            if (frameIndex == 0 || frameIndex == frameCount -1)
            {
                duration = 1000;
            }

            VideoFrame result = new VideoFrame(bitmap, duration);
            frameIndex += 1;

            return result;
        }

        @Override
        public void release()
        {
            boolean hasBitmap = bitmap != null;
            if (hasBitmap) bitmap.recycle();

            boolean hasLogo = logo != null;
            if (hasLogo) logo.recycle();

            canvas = null;
        }
    }

    /**
     * Shows the finished board, then fades it to white while the logo and caption appear.
     */
    public class WatermarkFadeProvider extends FrameProvider
    {

        public int frameDuration = 0;
        public int frameCount = 0;
        public int holdDuration = 1000;

        public int watermarkWidth = 0;
        public String watermarkText;
        public Bitmap logo;
        public Canvas canvas;
        public Paint paint;
        public Paint textPaint;
        public Bitmap baseBitmap;
        public Bitmap frameBitmap;


        public WatermarkFadeProvider(Board content, List<TimedFrame> frames, Bitmap previewBitmap, int width, int height, float duration, Activity parent, int holdDurationMs)
        {
            super(width, height);

            Bitmap pixelBitmap = Bitmap.createBitmap(content.getContent().getWidth(), content.getContent().getHeight(), Bitmap.Config.ARGB_8888);

            // Paints every recorded pixel, skipped ones included, so the base image shows the
            // whole painting whatever the reveal emitted.
            for (TimedFrame px : frames)
            {
                int color = content.getColorByIndex(px.color);
                pixelBitmap.setPixel(px.x, px.y, color);
            }

            // With a preview, the pixels are combined with it through AppUtils.overlayBitmaps;
            // without one, the bare pixel bitmap is used.
            Bitmap overlayed = previewBitmap != null ? AppUtils.overlayBitmaps(previewBitmap, pixelBitmap) : pixelBitmap;

            baseBitmap = overlayed;

            frameDuration = 33;
            // The +1 adds a final full-white frame: 0.3 s gives 300 / 33 = 9, plus 1, so
            // frameCount is 10.
            frameCount = (int) (duration * 1000 / frameDuration) + 1;
            holdDuration = holdDurationMs;

            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            paint = new AntialiasedPaint(Color.TRANSPARENT);
            canvas = new Canvas(frameBitmap);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            logo = BitmapFactory.decodeResource(parent.getResources(), R.drawable.icon_heart_video, options);

            watermarkText = parent.getResources().getString(R.string.video_watermark_text);
            textPaint = new TextPaint();
            textPaint.setTextSize(16);
            watermarkWidth = (int) textPaint.measureText(watermarkText);
        }

        @Override
        public int frameCount()
        {
            return frameCount;
        }

        @Override
        public VideoFrame nextFrame()
        {
            // Returns null only once frameIndex exceeds frameCount, so frames 0 through frameCount
            // are emitted: 11 frames for frameCount 10.
            if (frameCount < frameIndex) return null;

            float progress;

            // Frame 0 shows the untouched board and lasts holdDuration, which is 1500 or 100 ms as
            // chosen by FrameSource. A 1500 ms hold gives 1500 + 10 * 33 = 1830 ms in total.
            if (frameIndex == 0)
            {
                progress = 0;
                drawFrame(progress);
                frameIndex += 1;

                return new VideoFrame(frameBitmap, holdDuration);
            }
            else if (frameIndex == frameCount)
            {
                // The last frame pins progress to exactly 1, so the white layer fully covers the
                // board.
                progress = 1;
                drawFrame(progress);
            }
            else
            {
                // Frame 5 of 10 gives progress 0.5.
                progress = (float) frameIndex / frameCount;
                drawFrame(progress);
            }

            VideoFrame resultFrame = new VideoFrame(frameBitmap, frameDuration);
            frameIndex += 1;

            return resultFrame;
        }

        @Override
        public void release()
        {
            boolean hasBitmap = baseBitmap != null;
            if (hasBitmap) baseBitmap.recycle();

            hasBitmap = frameBitmap != null;
            if (hasBitmap) frameBitmap.recycle();

            hasBitmap = logo != null;
            if (hasBitmap) logo.recycle();

            canvas = null;
        }

        /**
         * Redraws the whole frame from scratch, so each call depends only on progress.
         */
        public final void drawFrame(float progress)
        {

            canvas.drawColor(Color.WHITE);

            // The logo step below lowers the paint's alpha, so it is reset here before the base is
            // drawn opaque.
            paint.setAlpha(255);
            canvas.drawBitmap(AppUtils.resizeBitmap(baseBitmap, width, height), 0 ,0, paint);

            float alpha = 255 * progress;

            int alphaInt = Math.min(255, Math.round(alpha));

            // A white layer with alpha 255 * progress: progress 0.5 gives round(127.5) = 128,
            // roughly half white.
            canvas.drawColor(AppUtils.withAlpha(Color.WHITE, alphaInt));

            // Below 1 % progress, the logo and caption are left out, so frame 0 shows only the
            // board.
            if (progress > 0.01)
            {

                int sourcePosX = (width - logo.getWidth()) / 2;
                int sourcePosY = (height -logo.getHeight()) / 2;

                // The logo's alpha follows the fade, truncated: 0.5 gives 127. The caption's
                // textPaint is not changed here, so the text is drawn at its own full alpha.
                paint.setAlpha((int) (alpha));

                textPaint.setAntiAlias(true);
                canvas.drawBitmap(logo, sourcePosX, sourcePosY, paint);
                canvas.drawText(watermarkText, (width - watermarkWidth) / 2, sourcePosY + logo.getHeight() + 30, textPaint);
            }

        }
    }
}
