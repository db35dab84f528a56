/*
 * Holds a single PaletteController reference, set once by the constructor.
 */
package app.palette.panel;

public final class ControllerHolder {
    public final PaletteController controller;

    public ControllerHolder(PaletteController controller) {
        this.controller = controller;
    }
}
