/*
 * Encodes a family member's JSON form as a QR code, draws it into a bitmap at one pixel per
 * module, and hands the bitmap to the member's view holder by posting a PreviewBitmapRunnable on
 * the main-thread handler. The owner item supplies the data and the callback identifies the
 * holder.
 */
package app.settings.items;

import android.graphics.Bitmap;
import android.os.Handler;

import app.board.preview.FilterPreviewListener;
import app.board.preview.PreviewBitmapRunnable;
import app.board.preview.SettingsAdapter;
import app.ui.MainThreadExecutor;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.HashMap;
import java.util.Objects;

public final class QrCodeTask implements Runnable {
    public final FamilyMemberItem owner;
    public final FamilyMemberItem.Callback listener;

    public QrCodeTask(FamilyMemberItem owner, FamilyMemberItem.Callback callback) {
        this.owner = owner;
        this.listener = callback;
    }

    // Renders the member as a QR code bitmap and posts it to the preview holder on the main thread.
    @Override
    public final void run() {
        FamilyMemberItem item = this.owner;
        FamilyMemberItem.Callback callback = this.listener;
        Objects.requireNonNull(item);

        try {
            HashMap hints = new HashMap(1);
            // UTF-8 makes any non-ASCII characters in the JSON encode as their UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level L has the least redundancy and so the smallest matrix; the matrix has no quiet
            // zone, so a version 1 code gives a 21 by 21 pixel bitmap and any scaling is left to
            // the view.
            QRCode qrCode = Encoder.encode(item.member.jsonString(), ErrorCorrectionLevel.L, hints);
            ByteMatrix matrix = qrCode.getMatrix();
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    // A module value above zero is dark and becomes opaque black; every other
                    // module becomes opaque white.
                    int color = qrCode.getMatrix().get(x, y) > 0 ? 0xff000000 : 0xffffffff;
                    bitmap.setPixel(x, y, color);
                }
            }
            // With a null callback the bitmap is built and discarded.
            if (callback != null) {
                // Any other Callback implementation makes this cast throw ClassCastException.
                FilterPreviewListener previewListener = (FilterPreviewListener) callback;
                SettingsAdapter.MemberViewHolder holder = previewListener.holder;
                // Posting is skipped when the holder's adapter has no context.
                if (holder.adapter.context != null) {
                    MainThreadExecutor executor = MainThreadExecutor.InstanceHolder.instance;
                    PreviewBitmapRunnable bitmapRunnable = new PreviewBitmapRunnable(holder, bitmap);
                    Handler mainHandler = executor.mainHandler;
                    // The bitmap is applied through the main-thread handler, since views may only
                    // be touched on that thread.
                    mainHandler.post(bitmapRunnable);
                }
            }
        } catch (WriterException e) {
            // A WriterException, such as data too long for any QR version, is only printed, and no
            // bitmap is delivered.
            e.printStackTrace();
        }
    }
}
