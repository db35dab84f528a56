/*
 * Binds EditFrameFragment's seek bar and its remove, reorder and clear buttons to the inflated
 * view and installs debounced click handlers. Each handler reaches the host through
 * target.listener, cast to FreeDrawingGameFragment, and leaves the host alone when that listener
 * is null; the dialog is dismissed in every case. Remove and clear ask for confirmation in an
 * AlertDialog on the host's activity and run their action only from the positive button. Reorder
 * switches the frame strip into drag mode at once. unbind reverses the binding and may be called
 * only once.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.warkiz.widget.IndicatorSeekBar;

import java.lang.ref.WeakReference;

import app.board.actions.ConfirmDialogListener;
import app.board.actions.DismissDialogListener;
import app.drawing.callbacks.AnimationFrameRemover;
import app.drawing.callbacks.FreeDrawingFrameClearCallable;
import app.drawing.callbacks.SwipeElevationCallback;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandboyksksb.R;

public class EditFrameFragment_ViewBinding implements Unbinder
{

    public EditFrameFragment target;

    /**
     * Kept so unbind can detach the click listeners; the clean view has no field on the fragment
     * and is held only here.
     */
    public View removeView;
    public View reorderView;
    public View cleanView;


    public EditFrameFragment_ViewBinding(final EditFrameFragment target, View source)
    {
        this.target = target;

        View view;
        target.duration = Utils.castView(Utils.findRequiredView(source, R.id.duration, "field 'duration'"), R.id.duration, "field 'duration'", IndicatorSeekBar.class);
        view = Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'onClickRemove'");
        target.remove = Utils.castView(view, R.id.remove, "field 'remove'", Button.class);
        removeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                if(target.listener != null)
                {
                    FreeDrawingGameFragment fragment = (FreeDrawingGameFragment) target.listener;
                    // A confirmation needs a live activity; when the host has none, no dialog is
                    // shown and the frame is not removed.
                    WeakReference<FragmentActivity> activity = new WeakReference<>(fragment.getActivity());
                    AnimationFrameRemover remover = new AnimationFrameRemover(fragment);
                    if(activity.get() != null)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.get());
                        builder.setTitle(R.string.confirmation_dialog_text);
                        // The remover runs only through the positive button; the negative button
                        // just closes the confirmation.
                        builder.setPositiveButton(R.string.confirmation_dialog_positive, new ConfirmDialogListener(remover));
                        builder.setNegativeButton(R.string.confirmation_dialog_negative, DismissDialogListener.INSTANCE);
                        builder.show();
                    }
                }

                // Runs on every path, so the sheet closes even when nothing was done.
                target.dismiss();
            }

        });
        view = Utils.findRequiredView(source, R.id.reorder, "field 'reorder' and method 'onClickReorder'");
        target.reorder = Utils.castView(view, R.id.reorder, "field 'reorder'", Button.class);
        reorderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                if(target.listener != null)
                {
                    FreeDrawingGameFragment fragment = (FreeDrawingGameFragment) target.listener;
                    int position = fragment.frameAdapter.selectedPosition;
                    // The holder is looked up by adapter position and is null when that item has
                    // no bound view; in that case the instanceof check fails and reorder mode is
                    // not entered.
                    RecyclerView.ViewHolder holder = fragment.animFrames.findViewHolderForAdapterPosition(position);
                    if(holder instanceof AnimatedFrameAdapter.FrameViewHolder)
                    {
                        // A new swipe callback and ItemTouchHelper are created on each reorder and
                        // stored on the host, and the adapter receives the helper as its
                        // transformer before the drag starts.
                        SwipeElevationCallback callback = fragment.swipeElevationCallback = new SwipeElevationCallback(fragment);
                        fragment.itemTouchHelper = new ItemTouchHelper(callback);
                        fragment.itemTouchHelper.attachToRecyclerView(fragment.animFrames);
                        fragment.frameAdapter.transformer = fragment.itemTouchHelper;
                        ((AnimatedFrameAdapter.FrameViewHolder) holder).startReorder();
                        AnimatedFrameAdapter adapter = fragment.frameAdapter;
                        // The adapter is put into drag mode with selection disabled before the
                        // host's reorder toggle is called.
                        adapter.dragMode = true;
                        adapter.setSelectionEnabled(false);
                        fragment.toggleFrameReorder();
                    }
                }

                target.dismiss();
            }

        });
        view = Utils.findRequiredView(source, R.id.clean, "method 'onClickClear'");
        cleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                if(target.listener != null)
                {
                    FreeDrawingGameFragment fragment = (FreeDrawingGameFragment) target.listener;
                    WeakReference<FragmentActivity> activity = new WeakReference<>(fragment.getActivity());
                    // Same confirmation flow as remove, but the positive button runs a clear
                    // action for the host instead of a remover.
                    FreeDrawingFrameClearCallable clear = new FreeDrawingFrameClearCallable(fragment);
                    if(activity.get() != null)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.get());
                        builder.setTitle(R.string.confirmation_dialog_text);
                        builder.setPositiveButton(R.string.confirmation_dialog_positive, new ConfirmDialogListener(clear));
                        builder.setNegativeButton(R.string.confirmation_dialog_negative, DismissDialogListener.INSTANCE);
                        builder.show();
                    }
                }

                target.dismiss();
            }

        });
    }


    @Override
    public void unbind()
    {
        EditFrameFragment target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.duration = null;
        target.remove = null;
        target.reorder = null;

        // Clearing the listeners drops the handlers' hold on the fragment through these views.
        removeView.setOnClickListener(null);
        removeView = null;
        reorderView.setOnClickListener(null);
        reorderView = null;
        cleanView.setOnClickListener(null);
        cleanView = null;
    }

}
