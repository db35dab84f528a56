package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

/**
 * Holds only the fragment reference and declares no methods of its own.
 */
public final class ListenerStub implements b.b.i.j0.c_2 {
    public final RecordFragment fragment;

    public ListenerStub(RecordFragment fragment) {
        this.fragment = fragment;
    }
}
