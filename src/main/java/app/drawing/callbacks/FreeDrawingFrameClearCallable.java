package app.drawing.callbacks;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

/**
 * Clears the content of the currently selected frame, refreshes it in the frame strip
 * and shows its preview. Returns null.
 */
public final class FreeDrawingFrameClearCallable implements Callable< Object > {

  private final FreeDrawingGameFragment fragment;

  public FreeDrawingFrameClearCallable(FreeDrawingGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Object call() {
    // Obtain current selected frame.
    AnimatedFrameAdapter adapter = fragment.frameAdapter;
    // The position is read once, so the clear, refresh and preview all use the same frame.
    int frameId = adapter.selectedPosition;
    AnimatedFrame frame = adapter.getFrame(frameId);
    // If there is no frame at that position, nothing changes.
    if (frame != null) {
      frame.clearContent();
      fragment.frameAdapter.notifyItemChanged(frameId);
      fragment.boardChanged = true;

      // The preview pairs the frame with the one before it; frame 0 asks for index -1.
      fragment.showFramePreview(frame, fragment.frameAdapter.getFrame(frameId - 1));
    }
    return null;
  }
}
