/*
 * Robolectric test that reads the member QR code from the settings screen and decodes it with
 * zxing. The decoded FamilyMember must carry this account's id. decode scales the code's bitmap up
 * and pads it with white before zxing reads it.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class FamilyQrTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = SettingsScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void memberQrCodeInSettingsDecodesToThisAccount() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        // The QR row comes directly after the member header, so its position is the header's index
        // plus one.
        int position = settings.adapter.indexOfTitle(settings.getString(R.string.settings_family_access_member_header)) + 1;
        SettingsScreen.row(settings, 11);
        ImageView qr = settings.itemsList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.qr_code_image_view);
        // Waits until the code has been drawn into the image view as a bitmap.
        AppHost.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);

        // The scanner's ZBarScannerView loads zbar's native library, which the JVM host lacks, so
        // the code is read here the way its result handler would receive it.
        Account.FamilyMember member = Account.FamilyMember.memberFromString(
                decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        assertEquals(settings.account.getId(), member.getAccountId());
    }

    /** What the camera would read: the code drawn larger, on a white margin, decoded by zxing. */
    static String decode(Bitmap code) throws Exception {
        // Each source pixel becomes an 8x8 block, with a 32-pixel white margin on every side. A
        // 25x25 code, for example, becomes 25*8 + 2*32 = 264 pixels square.
        int scale = 8, margin = 4 * scale;
        int w = code.getWidth() * scale + 2 * margin, h = code.getHeight() * scale + 2 * margin;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Maps an output pixel back to its source pixel. For x = 40: (40 - 32) / 8 = 1.
                int cx = (x - margin) / scale, cy = (y - margin) / scale;
                // The margin checks come first, because integer division rounds small negative
                // values towards zero and would otherwise map margin pixels onto the code's first
                // row or column.
                boolean inside = x >= margin && y >= margin && cx < code.getWidth() && cy < code.getHeight();
                // Margin pixels are opaque white.
                pixels[y * w + x] = inside ? code.getPixel(cx, cy) : 0xffffffff;
            }
        }
        // zxing throws if it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
