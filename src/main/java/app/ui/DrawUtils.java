package app.ui;

import android.graphics.Paint;
import android.graphics.Rect;

import app.image.AppUtils;
import app.ui.paint.AntialiasedPaint;

public class DrawUtils {

    public static String makeFileName(final String name) {
        // Example: a 10-character name plus 13 millisecond digits fills 23 of the 24 characters,
        // leaving 1 for the hash.
        String fileId = name + System.currentTimeMillis() + AppUtils.md5(String.valueOf(System.nanoTime()));
        // Cut to at most 24 characters. Shorter ids are kept whole.
        fileId = fileId.substring(0, Math.min(fileId.length(), 24));
        return fileId;
    }


    public static Rect measureTextBounds(String text, int textSize) {
        Paint paint = new AntialiasedPaint(0);
        Rect bounds = new Rect();
        // textSize is given in dp and converted to pixels.
        paint.setTextSize(AppUtils.dpToPx(textSize));
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * Checks if string looks like an object id: 24 characters starting with a hex timestamp.
     *
     * @param str Any string
     * @return True if string looks like an object id, false otherwise.
     */
    public static boolean isValidObjectId(String str) {
        if (str == null || str.length() != 24) {
            return false;
        }
        String i = str.substring(0, 8);
        // The hex check runs first, so parsing cannot throw. The value must lie strictly between
        // 1262304000 and 2147483647. The last 16 characters are not checked.
        return i.matches("\\p{XDigit}+") && Long.parseLong(i, 16) > 1262304000L && Long.parseLong(i, 16) < ((long) 0x7fffffff);
    }
}
