/*
 * Lists three preview types: GRAY, COLOR and MASK.
 */
package sandbox.art.sandbox.utils;

public enum BoardPreviewGenerator$Type {
    GRAY,
    COLOR,
    MASK
}
