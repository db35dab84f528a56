package app.ui.callbacks;

import android.view.MenuItem;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Click handler of the record_more menu: its save_gif item saves the GIF to the gallery.
 */
public final class ListenerStub implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final RecordFragment fragment;

    public ListenerStub(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.save_gif) {
            fragment.saveToGallery();
            return true;
        }
        return false;
    }
}
