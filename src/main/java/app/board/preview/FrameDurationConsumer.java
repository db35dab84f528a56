/*
 * Handles a loaded AnimatedFrame for a frame row. It records the frame in the adapter's framesById
 * map, emits it on frameSubject, and shows its duration in seconds using the adapter's shared
 * DecimalFormat.
 */
package app.board.preview;

import android.widget.TextView;

import java.text.DecimalFormat;

import sandbox.art.sandbox.adapters.AnimatedFrameAdapter;
import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class FrameDurationConsumer implements io.reactivex.functions.Consumer {
    public final AnimatedFrameAdapter.FrameViewHolder holder;

    public FrameDurationConsumer(AnimatedFrameAdapter.FrameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object value) {
        AnimatedFrameAdapter.FrameViewHolder holder = this.holder;
        AnimatedFrame f = (AnimatedFrame) value;
        // A frame whose id is already in the map replaces the earlier entry.
        holder.adapter.framesById.put(f.getId(), f);
        holder.adapter.frameSubject.onNext(f);
        TextView textView = holder.duration;
        DecimalFormat decimalFormat = holder.adapter.durationFormat;
        double duration = (double) f.getDuration();
        // Duration is stored in milliseconds and shown in seconds
        String video = decimalFormat.format(duration / 1000.0d);
        textView.setText(video);
    }
}
