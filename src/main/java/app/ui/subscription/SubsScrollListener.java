/*
 * Clears a row's scroll flag on every scroll callback, which lets PulseAnimatorListener issue the
 * next one-pixel step.
 */
package app.ui.subscription;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

public class SubsScrollListener extends RecyclerView.OnScrollListener {

	public final AtomicBoolean scrollFlag;

	public SubsScrollListener(final PromoCarousel controller, final AtomicBoolean flag) {
		scrollFlag = flag;
	}

	@Override
	public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		scrollFlag.set(false);
	}
}
