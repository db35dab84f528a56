package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import e.e.e.b.b.b_2;

import java.util.HashMap;
import java.util.Map;

import sandbox.art.sandbox.api.models.StateTransferModel;

/**
 * Renders the transfer id as a black and white bitmap, one pixel per matrix cell.
 */
public final class QrCodeEncoder implements g.c.e0.e_2 {
    public static final QrCodeEncoder INSTANCE = new QrCodeEncoder();

    @Override
    public Object apply(Object t) throws WriterException {
        Bitmap bitmap;
        StateTransferModel stateTransfer = ((StateTransferModel) t);
        // UTF-8 charset hint so ids with non-ASCII characters are encoded as UTF-8.
        Map<EncodeHintType, Object> hints = new HashMap<>(1);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Error correction level L is the lowest, which keeps the matrix smallest.
        e.e.e.b.b.e_2 data = e.e.e.b.b.c_2.b(stateTransfer.id, ErrorCorrectionLevel.L, hints);
        b_2 matrix = data.e;
        final int width = matrix.b;
        final int height = matrix.c;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Any cell value above zero is black; everything else is white.
                bitmap.setPixel(x, y, data.e.a(x, y) > 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return g.c.v.m(bitmap);
    }
}
