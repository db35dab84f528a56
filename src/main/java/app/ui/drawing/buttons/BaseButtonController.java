/*
 * Base for the drawing screen's button controllers. It keeps the panel slide offset and anchor
 * offset, derives button alpha from them, and calls the subclass's refresh() whenever either
 * changes. The main button gets a touch listener that dims it while pressed. Subclasses choose
 * which buttons refresh() fades and how updateDoneIcon() reacts to the board.
 */
package app.ui.drawing.buttons;

import android.view.View;
import android.widget.ImageButton;

import app.board.BoardSession;

public abstract class BaseButtonController implements OffsetAlphaListener {
    /**
     * Must be set before onPanelSlide, which reads session.board.
     */
    public BoardSession session;
    public float slideOffset;
    public float anchorOffset;
    public boolean showPrimary;
    /**
     * With this multiplier, an anchor offset of 0.25 or more fades the buttons out fully.
     */
    public float fadeScale = 4f;
    public final ImageButton expandButton;
    public final ImageButton actionButton;
    public final ImageButton mainButton;

    public abstract void refresh();

    public abstract void updateDoneIcon();

    public BaseButtonController(ImageButton expandButton,
                                ImageButton actionButton,
                                ImageButton mainButton) {
        this.expandButton = expandButton;
        this.actionButton = actionButton;
        this.mainButton = mainButton;
        mainButton.setOnTouchListener(new ButtonTouchListener(this));
    }

    @Override
    public void applyAlpha(View target, float offset) {
        ButtonFader.applyAlpha(this, target, offset);
    }

    public void onShow() {}
    public void onHide() {}

    public void setSlideOffset(float anchorOffset) {
        setAnchorOffset(anchorOffset);
    }

    public void setAnchorOffset(float anchorOffset) {
        this.anchorOffset = anchorOffset;
        refresh();
    }

    public void onPanelSlide(float slideDelta) {
        this.slideOffset = slideDelta;

        // Distance from the midpoint, scaled to 0..1: slide 0.75 gives 0.5, and slide 1 gives 1.
        float offset = Math.abs(1 - 2 * slideDelta);
        if (slideDelta > 0.5) {
            if (session.board.isCustomPaletteUsed()) {
                expandButton.setAlpha(offset);
                expandButton.setVisibility(View.VISIBLE);
            } else {
                expandButton.setVisibility(View.GONE);
            }
        } else {
            expandButton.setVisibility(View.GONE);
        }

        refresh();
    }

    public float getFadeAlpha() {
        // -1 skips the anchor fade and keeps full alpha.
        if (anchorOffset == -1) {
            return 1;
        } else {
            // For example, anchor 0.1 gives 0.6 and anchor 0.2 gives 0.2, while anchor 0.21 gives
            // 0.16, which snaps to 0.
            float alpha = Math.max(0, 1 - fadeScale * anchorOffset);
            if (alpha < 0.2f) {
                alpha = 0f;
            }
            return alpha;
        }
    }

    public float getSlideAlpha() {
        if (Float.compare(slideOffset, 0) == 0) {
            return getFadeAlpha();
        } else {
            // At slide 0.25 with fade alpha 1 this gives 0.5; above slide 0.5 the result turns
            // negative, and applyAlpha then hides the view.
            return 2 * (0.5f - slideOffset) * getFadeAlpha();
        }
    }
}
