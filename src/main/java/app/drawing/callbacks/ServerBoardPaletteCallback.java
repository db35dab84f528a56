package app.drawing.callbacks;

import app.palette.panel.PaletteController;

import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;

/**
 * Palette panel callback bound to a server board fragment.
 */
public final class ServerBoardPaletteCallback implements PaletteController.PanelCallback {

  /**
   * No callback methods are declared here, so panel events get the interface's own behavior.
   */
  public final ServerBoardGameFragment fragment;

  public ServerBoardPaletteCallback(ServerBoardGameFragment fragment) {
    this.fragment = fragment;
  }
}
