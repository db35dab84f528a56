package sandbox.art.sandbox.activities.fragments.drawing.components;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import sandbox.art.sandboyksksb.R;

/**
 * Opens and closes the frame strip of the animation panel for reordering. Progress 0 is closed
 * (the strip has no height, the overlay above the panel is hidden), 1 is open.
 */
public class FrameReorder {
    public final View overlay;
    public final View playButton;
    public final View framesLayout;
    public final View headerArrow;
    public final int framesHeight;
    public final int headerHeight;

    public ValueAnimator animator;
    public boolean visible;
    /**
     * True once the strip is fully open; closing it again ends with finishReorder.
     */
    public boolean reorderDone;

    public FrameReorder(View root, int framesHeight, int headerHeight) {
        this.framesHeight = framesHeight;
        this.headerHeight = headerHeight;
        overlay = root.findViewById(R.id.animation_overlay);
        playButton = root.findViewById(R.id.play_button);
        framesLayout = root.findViewById(R.id.frames_layout);
        headerArrow = root.findViewById(R.id.header_arrow);
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * The height of the whole panel, header included, at the given progress.
     */
    public float progressToOffset(float progress) {
        return headerHeight + framesHeight * progress;
    }

    public void applyProgress(float offset, float progress) {
        ViewGroup.LayoutParams params = framesLayout.getLayoutParams();
        params.height = Math.round(offset - headerHeight);
        framesLayout.setLayoutParams(params);
        overlay.setAlpha(progress);
        headerArrow.setRotation(180f * progress);
        reorderDone = progress >= 1f;
    }

    /**
     * Leaves the panel closed: no strip, no overlay, and the play button usable again.
     */
    public static void finishReorder(FrameReorder reorder) {
        reorder.applyProgress(reorder.progressToOffset(0f), 0f);
        reorder.overlay.setVisibility(View.GONE);
        reorder.playButton.setEnabled(true);
        reorder.visible = false;
        reorder.animator = null;
    }
}
