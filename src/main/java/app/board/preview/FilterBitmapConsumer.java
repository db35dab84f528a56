/*
 * Receives a rendered filter thumbnail, stores it in the adapter's thumbnailCache under the
 * position captured at construction, then cross-fades the holder's view into it.
 */
package app.board.preview;

import android.graphics.Bitmap;

import sandbox.art.sandbox.adapters.FilterSuitesAdapter;

public final class FilterBitmapConsumer implements io.reactivex.functions.Consumer {
    public final FilterSuitesAdapter adapter;
    public final int position;
	public final FilterSuitesAdapter.ViewHolder holder;

	public FilterBitmapConsumer(FilterSuitesAdapter adapter, int position, FilterSuitesAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
		this.holder = holder;
	}

	@Override
	public final void accept(Object value) {
        FilterSuitesAdapter adapter = this.adapter;
        int position = this.position;
        FilterSuitesAdapter.ViewHolder holder = this.holder;
        Bitmap bitmap = (Bitmap) value;
        // The cache key is the position captured at construction, not the holder's current adapter
        // position.
        adapter.thumbnailCache.put(position, bitmap);
        adapter.crossfadeInto(holder, bitmap);
	}
}
