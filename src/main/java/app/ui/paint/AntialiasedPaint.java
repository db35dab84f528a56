/*
 * Adds flag bits 256 and 1024 to the given flags; reset keeps only those two bits, 1280.
 */
package app.ui.paint;

import android.graphics.Paint;

public class AntialiasedPaint extends Paint {
    public AntialiasedPaint(int i) {
        super(i);
        setFlags(i | 256 | 1024);
    }

    @Override
    public void reset() {
        super.reset();
        setFlags(1280);
    }
}
