/*
 * Context wrapper that carries a fixed tag string; the static sLastTag and sReady fields are
 * shared by all instances.
 */
package app.listeners;

import android.content.Context;
import android.content.ContextWrapper;

public class TaggedContextWrapper extends ContextWrapper {
    public static String sLastTag;
    public static boolean sReady;

    public final String tag;

    public TaggedContextWrapper(Context base, String tag) {
        super(base);
        this.tag = tag;
    }
}
