/*
 * Wraps a bitmap in a BitmapDrawable built with the adapter context's resources, which supply its
 * density, and sets it on the member row's qrCodeImage.
 */
package app.board.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class PreviewBitmapRunnable implements Runnable {
    public final SettingsAdapter.MemberViewHolder holder;
    public final Bitmap bitmap;

    public PreviewBitmapRunnable(SettingsAdapter.MemberViewHolder holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        SettingsAdapter.MemberViewHolder holder = this.holder;
        Bitmap bitmap = this.bitmap;
        BitmapDrawable drawable = new BitmapDrawable(holder.adapter.context.getResources(), bitmap);
        // Keep pixels sharp when scaled
        drawable.setFilterBitmap(false);
        holder.qrCodeImage.setImageDrawable(drawable);
    }
}
