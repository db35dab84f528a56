/*
 * Consumer for a frame's rendered bitmap: it sets the bitmap on the holder's image view, replacing
 * whatever that view showed before.
 */
package app.board.preview;

import android.graphics.Bitmap;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;

public final class FrameBitmapConsumer implements io.reactivex.functions.Consumer {
    public final AnimatedFrameAdapter.FrameViewHolder holder;

    public FrameBitmapConsumer(AnimatedFrameAdapter.FrameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object value) {
        AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
        Bitmap bitmap = (Bitmap) value;
        holder.image.setImageBitmap(bitmap);
    }
}
