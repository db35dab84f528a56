package app.drawing.callbacks;

import android.content.DialogInterface;

import java.util.Collections;

import app.palette.panel.PaletteController;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.utils.BoardPreviewGenerator$Type;

/**
 * Handles restoring original palette data. Used when clearing all user color modifications.
 */
public final class CommonPaletteRestoreClickListener implements DialogInterface.OnClickListener {

  private final CommonGameFragment fragment;

  public CommonPaletteRestoreClickListener(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  // Switch back to the original palette, refresh the palette list and regenerate the mask preview.
  @Override public void onClick(DialogInterface dialog, int which) {
    PaletteController paletteController = fragment.paletteController;
    paletteController.paletteModel.board.switchToOriginalPalette();
    // The adapter keeps its own palette field, so it must be reassigned after the switch.
    paletteController.adapter.colors = paletteController.paletteModel.board.getPalette();
    paletteController.adapter.notifyDataSetChanged();
    fragment.collapsePanel();
    // Only the mask preview is regenerated, from the board held by the fragment's session.
    AppUtils.generatePreviews(fragment.boardService.board, Collections.singletonList(BoardPreviewGenerator$Type.MASK));
    // gameView may be null here; in that case the render reset is skipped.
    if(fragment.gameView!=null)
      fragment.gameView.resetRender();
  }
}
