/*
 * Declares no members; AnimatedFrameStore implements it as a type tag.
 */
package app.boards;

public interface StorageMarker {
}
