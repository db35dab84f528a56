package app.board.preview;

import android.view.View;

public final class PresetClickListener implements View.OnClickListener {
    public final BoardsListAdapter.BoardViewHolder holder;
    public final BoardsListAdapter.BoardViewHolder selectedHolder;

    public PresetClickListener(BoardsListAdapter.BoardViewHolder holder, BoardsListAdapter.BoardViewHolder selectedHolder) {
        this.holder = holder;
        this.selectedHolder = selectedHolder;
    }

    @Override
    public final void onClick(View view) {
        BoardsListAdapter.BoardViewHolder holder = this.holder;
        BoardsListAdapter.BoardViewHolder selectedHolder = this.selectedHolder;
        int position = holder.e();
        if (position != -1) {
            // Ignores -1, converts to a data position, and passes it with the other holder to the
            // long-click listener's onClick.
            holder.adapter.longClickListener.onClick(view, selectedHolder, holder.adapter.toDataPosition(position));
        }
    }
}
