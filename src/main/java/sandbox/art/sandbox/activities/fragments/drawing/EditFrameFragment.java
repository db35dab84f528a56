/*
 * Shows a bottom-sheet dialog for editing the selected animation frame of the hosting
 * FreeDrawingGameFragment. The seek bar offers four fixed durations, and the one nearest the
 * DURATION argument is preselected. A user move stores the chosen value in pendingDuration, and
 * onPause writes it to the adapter's selected frame and marks the board as changed. The
 * SINGLE_FRAME argument disables the remove and reorder buttons, whose clicks are wired in the
 * generated binding class. The listener field is cast to the host fragment wherever it is used and
 * is cleared in onDetach.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.warkiz.widget.IndicatorSeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.DecimalFormat;

import app.drawing.callbacks.DialogShowListener;
import app.image.AppUtils;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandboyksksb.R;

public class EditFrameFragment extends BottomSheetDialogFragment
{
    public static final String DURATION = "DURATION";
    public static final String SINGLE_FRAME = "SINGLE_FRAME";

    /**
     * Tick values in ascending order; a tick's index is both the seek bar's thumb position and the
     * index into this array.
     */
    public int[] durations;

    public FrameEditListener listener;

    /**
     * Zero means the user has not moved the thumb, so onPause leaves the frame untouched.
     */
    public int pendingDuration;

    @BindView(R.id.duration) public IndicatorSeekBar duration;
    @BindView(R.id.remove) public Button remove;
    @BindView(R.id.reorder) public Button reorder;

    public DecimalFormat durationFormat;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        durationFormat = new DecimalFormat("#.#");
        durations = new int[]
            {
                100, 200, 500, 1000
            };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new BottomSheetDialog(getContext(), getTheme());

        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

        // On tablets the sheet gets a show listener carrying a 480 dp width converted to pixels;
        // phones keep the default sheet.
        if(isTablet)
        {
            int width = (int) AppUtils.dpToPx(480);
            dialog.setOnShowListener(new DialogShowListener(dialog, width));
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_frame, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the host reference makes onPause and the binding's click handlers skip their
        // work after detachment, since each checks for null.
        this.listener = null;
    }

    @Override
    public void onPause()
    {
        // Applies the chosen duration to whichever frame is selected at pause time; boardChanged
        // is set even when that frame lookup returns null.
        if(pendingDuration != 0 && listener != null)
        {
            FreeDrawingGameFragment fragment = (FreeDrawingGameFragment) listener;
            AnimatedFrameAdapter adapter = fragment.frameAdapter;
            int position = adapter.selectedPosition;
            AnimatedFrame frame = adapter.getFrame(position);
            if(frame != null)
            {
                frame.setDuration(pendingDuration);
                // Only the edited frame's item in the strip is refreshed.
                fragment.frameAdapter.notifyItemChanged(position);
            }
            fragment.boardChanged = true;
        }

        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        duration.setTickCount(durations.length);

        String[] ticks = new String[durations.length];

        for(int i = 0; i < durations.length; i++)
        {
            // Each label divides the value by 1000 and shows at most one decimal, so 1000 is shown
            // as 1.
            String formatted = durationFormat.format((double) durations[i] / 1000);
            ticks[i] = getString(R.string.frame_editor_duration_tick, formatted);
        }

        duration.customTickTexts(ticks);

        // The thumb starts on the tick whose duration is closest to DURATION.
        int current = getArguments().getInt(DURATION);
        int index = 0;
        for(int i = 1; i < durations.length; i++)
        {
            // The strict comparison keeps the earlier tick on ties: 350 is 150 away from both 200
            // and 500 and selects 200.
            if(Math.abs(durations[i] - current) < Math.abs(durations[index] - current))
            {
                index = i;
            }
        }
        // Maps the tick index onto the bar's range; with a maximum of 100, index 1 of 4 ticks
        // gives 100 * 1 / 3 = 33 after integer division.
        duration.setProgress(duration.getMax() * index / (durations.length - 1));
        duration.setOnSeekChangeListener(new com.warkiz.widget.OnSeekChangeListener() {

            @Override
            public void onSeeking(com.warkiz.widget.SeekParams seekParams)
            {
                // Only user-driven moves are stored, so the preselection above does not count as
                // an edit.
                if(seekParams.fromUser)
                {
                    // The third tick gives 500 ms.
                    pendingDuration = durations[seekParams.thumbPosition];
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {}

        });

        // A missing SINGLE_FRAME argument counts as false, which leaves both buttons enabled.
        boolean singleFrame = getArguments().getBoolean(SINGLE_FRAME, false);
        reorder.setEnabled(!singleFrame);
        remove.setEnabled(!singleFrame);
    }

    // Implemented by the FreeDrawingGameFragment that hosts this dialog
    public interface FrameEditListener
    {
    }
}
