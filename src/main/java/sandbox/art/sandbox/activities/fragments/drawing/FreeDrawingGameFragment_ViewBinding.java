/*
 * Binds the free-drawing game screen's views to FreeDrawingGameFragment after the base class has
 * bound the shared game views, and installs debounced click handlers for alignment, animation
 * playback, frame editing and recording. The handlers read the fragment's fields at click time, so
 * they can use views such as alignmentImage that are bound later in the constructor. Alignment
 * runs in two steps. The alignment button lifts the image above the bottom panel and pans the
 * board to the origin. The save button applies any dragged offset to the board content and
 * animates the panel margin. unbind clears this class's fields and listeners before delegating to
 * the base unbind.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.game.render.PaintToolBase;
import app.drawing.callbacks.ActionOffsetReplayer;
import app.drawing.callbacks.AlignmentAnimationListener;
import app.drawing.callbacks.AlignmentFadeListener;
import app.drawing.callbacks.PaletteFrameLoader;
import app.drawing.callbacks.RecordingToggleListener;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.views.alignment_image.AlignmentImageView;
import sandbox.art.sandboyksksb.R;

public class FreeDrawingGameFragment_ViewBinding extends CommonGameFragment_ViewBinding
{

    /**
     * Held apart from the base class's reference so this class's unbind can test and clear it on
     * its own.
     */
    public FreeDrawingGameFragment target;

    /**
     * Views holding click listeners, kept so unbind can remove them; the overlay and record button
     * are not stored on the fragment.
     */
    public View alignmentButtonView;
    public View animationHeaderView;
    public View playButtonView;
    public View animationOverlayView;
    public View frameButtonView;
    public View alignmentCancelView;
    public View alignmentSaveView;
    public View recordButtonView;

    public FreeDrawingGameFragment_ViewBinding(final FreeDrawingGameFragment target, View source)
    {
        // The base binding runs first, so the shared fields are set before any of the lines below.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.alignment_button, "field 'alignmentButton' and method 'onClickAlign'");
        target.alignmentButton = Utils.castView(view, R.id.alignment_button, "field 'alignmentButton'", ImageButton.class);
        alignmentButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                // Alignment is skipped while the sound panel is visible or when no board is
                // loaded.
                if(target.isSoundVisible || target.board == null)
                {
                    return;
                }

                // The bottom margin equals the bottom panel's height so the alignment image sits
                // just above it, and requestLayout applies the new margin.
                int paletteHeight = target.getBottomPanelHeight();
                final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) target.alignmentImage.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, paletteHeight);
                target.alignmentImage.requestLayout();

                PaletteFrameLoader listener = new PaletteFrameLoader(target, layoutParams);
                PaintToolBase controller = target.gameView.getGameController();
                // Pans to (0, 0) at the viewport's limit scale, handing the pan the loader built
                // with the same layout params as its listener.
                controller.animatePanTo(0, 0, controller.viewport.limits.scale, listener);
            }

        });
        target.controls = Utils.castView(Utils.findRequiredView(source, R.id.controls, "field 'controls'"), R.id.controls, "field 'controls'", RelativeLayout.class);
        target.framesLayout = Utils.castView(Utils.findRequiredView(source, R.id.frames_layout, "field 'framesLayout'"), R.id.frames_layout, "field 'framesLayout'", ConstraintLayout.class);
        target.animFrames = Utils.castView(Utils.findRequiredView(source, R.id.anim_frames, "field 'animFrames'"), R.id.anim_frames, "field 'animFrames'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.animation_header, "field 'animationHeader' and method 'onClickAnimationHeader'");
        target.animationHeader = Utils.castView(view, R.id.animation_header, "field 'animationHeader'", RelativeLayout.class);
        animationHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClickAnimationHeader();
            }

        });
        view = Utils.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'onClickPlay'");
        target.playButton = Utils.castView(view, R.id.play_button, "field 'playButton'", ImageButton.class);
        playButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClickPlay();
            }

        });
        target.headerArrow = Utils.castView(Utils.findRequiredView(source, R.id.header_arrow, "field 'headerArrow'"), R.id.header_arrow, "field 'headerArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.animation_overlay, "field 'animationOverlay' and method 'onClickOverlay'");
        animationOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                // A tap on the overlay toggles frame reorder mode, the same call the edit dialog's
                // reorder button makes.
                target.toggleFrameReorder();
            }

        });
        target.animationTitle = Utils.castView(Utils.findRequiredView(source, R.id.animation_title, "field 'animationTitle'"), R.id.animation_title, "field 'animationTitle'", TextView.class);
        target.animationLayout = Utils.castView(Utils.findRequiredView(source, R.id.animation_layout, "field 'animationLayout'"), R.id.animation_layout, "field 'animationLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.frame_button, "field 'frameButton' and method 'onClickFrameButton'");
        target.frameButton = Utils.castView(view, R.id.frame_button, "field 'frameButton'", ImageButton.class);
        frameButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                int position = target.frameAdapter.selectedPosition;
                // Negative positions are skipped, so the edit dialog opens only for a selected
                // index of 0 or more.
                if(position >= 0)
                {
                    target.openEditFrameDialog(position);
                }
            }

        });
        view = Utils.findRequiredView(source, R.id.alignment_cancel, "field 'alignmentCancel' and method 'onClickAlignmentCancel'");
        target.alignmentCancel = Utils.castView(view, R.id.alignment_cancel, "field 'alignmentCancel'", Button.class);
        alignmentCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClickAlignmentCancel();
            }

        });
        view = Utils.findRequiredView(source, R.id.alignment_save, "field 'alignmentSave' and method 'onClickAlignmentSave'");
        target.alignmentSave = Utils.castView(view, R.id.alignment_save, "field 'alignmentSave'", Button.class);
        alignmentSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                // Taps are ignored while the previous close animation is running or started, so a
                // second tap cannot start another animation over the first.
                if(target.alignmentAnimator != null && (target.alignmentAnimator.isRunning() || target.alignmentAnimator.isStarted()))
                {
                    return;
                }

                // The offsets come back as dx then dy; when both are zero the content is not
                // shifted and no replayer is queued.
                int[] shift = target.alignmentImage.getDraggedContentOffsets();
                int dx = shift[0];
                int dy = shift[1];

                if(dx != 0 || dy != 0)
                {
                    // For a drag of (3, -2) the content is shifted by 3 and -2, and the result is
                    // also handed to the adapter as the selected frame's content.
                    target.board.setContent(target.board.getContent().shift(dx, dy));
                    target.frameAdapter.setSelectedContent(target.board.getContent());

                    int index = target.frameAdapter.selectedPosition;
                    AnimatedFrame currentFrame = target.frameAdapter.getFrame(index);
                    if(currentFrame != null)
                    {
                        // The preview is built from the current frame and the frame before it, at
                        // index - 1.
                        AnimatedFrame parent = target.frameAdapter.getFrame(index - 1);
                        target.showFramePreview(currentFrame, parent);
                        target.boardChanged = true;
                    }

                    // finished is set before onFinish, and the replayer carries dx and dy into
                    // that call.
                    target.boardService.finished = true;
                    target.boardService.onFinish(new ActionOffsetReplayer(target, dx, dy));
                }

                final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) target.alignmentImage.getLayoutParams();

                // Runs whether or not the content moved. The value animates from 0 to the bottom
                // panel height over 200 ms, with the update listener applying it to the image's
                // layout params and the fade listener attached to the animation's lifecycle.
                target.alignmentAnimator = ValueAnimator.ofInt(0, target.getBottomPanelHeight());
                target.alignmentAnimator.addUpdateListener(new AlignmentAnimationListener(target, layoutParams));
                target.alignmentAnimator.addListener(new AlignmentFadeListener(target));
                target.alignmentAnimator.setDuration(200);
                target.alignmentAnimator.start();
            }

        });
        target.alignmentImage = Utils.castView(Utils.findRequiredView(source, R.id.alignment_image, "field 'alignmentImage'"), R.id.alignment_image, "field 'alignmentImage'", AlignmentImageView.class);
        target.alignmentOverlay = Utils.findRequiredView(source, R.id.alignment_overlay, "field 'alignmentOverlay'");
        target.alignmentLayout = Utils.castView(Utils.findRequiredView(source, R.id.alignment_layout, "field 'alignmentLayout'"), R.id.alignment_layout, "field 'alignmentLayout'", ConstraintLayout.class);
        target.eraserLayout = Utils.castView(Utils.findRequiredView(source, R.id.eraser_layout, "field 'eraserLayout'"), R.id.eraser_layout, "field 'eraserLayout'", RelativeLayout.class);
        target.eraserView = Utils.findRequiredView(source, R.id.eraser_view_shape, "field 'eraserView'");
        view = Utils.findRequiredView(source, R.id.to_record_button, "method 'onClickRecord'");
        recordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                // Playback is stopped before the board properties are updated.
                if(target.isPlaying)
                {
                    target.stopPlayback(true);
                }

                target.updateBoardProperties();

                // boardService is flagged finished and paused only when boardChanged is set, and
                // before onFinish is called.
                if(target.boardChanged)
                {
                    target.boardService.finished = true;
                    target.boardService.paused = true;
                }

                // With more than one frame, the first frame's content is applied before handing
                // over to the recording toggle.
                if(target.hasMultipleFrames())
                {
                    target.applyFirstFrameContent();
                }

                target.boardService.onFinish(new RecordingToggleListener(target));
            }

        });
    }


    @Override
    public void unbind()
    {
        // Throws if the bindings were already cleared; otherwise nulls every field this class set
        // on the fragment and detaches its listeners.
        FreeDrawingGameFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.alignmentButton = null;
        target.controls = null;
        target.framesLayout = null;
        target.animFrames = null;
        target.animationHeader = null;
        target.playButton = null;
        target.headerArrow = null;
        target.animationTitle = null;
        target.animationLayout = null;
        target.frameButton = null;
        target.alignmentCancel = null;
        target.alignmentSave = null;
        target.alignmentImage = null;
        target.alignmentOverlay = null;
        target.alignmentLayout = null;
        target.eraserLayout = null;
        target.eraserView = null;

        alignmentButtonView.setOnClickListener(null);
        alignmentButtonView = null;
        animationHeaderView.setOnClickListener(null);
        animationHeaderView = null;
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        animationOverlayView.setOnClickListener(null);
        animationOverlayView = null;
        frameButtonView.setOnClickListener(null);
        frameButtonView = null;
        alignmentCancelView.setOnClickListener(null);
        alignmentCancelView = null;
        alignmentSaveView.setOnClickListener(null);
        alignmentSaveView = null;
        recordButtonView.setOnClickListener(null);
        recordButtonView = null;

        // The base unbind runs last and clears the shared bindings.
        super.unbind();
    }

}
