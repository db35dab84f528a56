/*
 * Holds two constant one-element arrays of integer resource attribute ids.
 */
package app.ids;

public final class ResourceIds {
    public static final int[] tintAttrs = {2130772241};
    public static final int[] cardAttrs = {2130969125};
}
