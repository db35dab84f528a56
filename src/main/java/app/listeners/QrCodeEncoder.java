/*
 * Turns a state transfer's id into a QR code bitmap wrapped in a Single. ZXing encodes the id as
 * UTF-8 at error correction level L, and each matrix module becomes one black or white pixel.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.HashMap;
import java.util.Map;

import sandbox.art.sandbox.api.models.StateTransferModel;

public final class QrCodeEncoder implements io.reactivex.functions.Function {
    public static final QrCodeEncoder INSTANCE = new QrCodeEncoder();

    @Override
    public Object apply(Object t) throws WriterException {
        Bitmap bitmap;
        StateTransferModel stateTransfer = ((StateTransferModel) t);
        Map<EncodeHintType, Object> hints = new HashMap<>(1);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level L keeps the most data capacity and the least damage tolerance; encode throws
        // WriterException when the content does not fit.
        com.google.zxing.qrcode.encoder.QRCode data = com.google.zxing.qrcode.encoder.Encoder.encode(stateTransfer.id, ErrorCorrectionLevel.L, hints);
        ByteMatrix matrix = data.getMatrix();
        final int width = matrix.getWidth();
        final int height = matrix.getHeight();
        // The bitmap has one pixel per module and no quiet zone, so a 21 by 21 matrix gives a 21
        // by 21 bitmap.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Modules with a value above zero are drawn black; all others are drawn white.
                bitmap.setPixel(x, y, data.getMatrix().get(x, y) > 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return io.reactivex.Single.just(bitmap);
    }
}
