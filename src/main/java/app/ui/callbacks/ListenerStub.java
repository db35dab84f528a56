package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

/**
 * Holds only the fragment reference and declares no methods of its own.
 */
public final class ListenerStub implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final RecordFragment fragment;

    public ListenerStub(RecordFragment fragment) {
        this.fragment = fragment;
    }
}
