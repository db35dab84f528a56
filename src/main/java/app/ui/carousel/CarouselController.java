/*
 * Configures a circular horizontal list of in-app items with extra off-screen layout space, right
 * spacing, a per-item curve and scale transform, and blocked touch input. The autoScrolled flag is
 * shared with the scroll listener, so one-step auto scrolls wait for the previous one to register.
 * The animator is assigned by callers and stopped through cancelAnimation.
 */
package app.ui.carousel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import l.a.a.c.decoration.RightSpacingItemDecoration;

import sandbox.art.sandbox.activities.inapp.CircularRecyclerView;
import sandbox.art.sandbox.activities.inapp.InAppAdapter;
import sandbox.art.sandbox.adapters.managers.ExtraSpaceLinearLayoutManager;
import sandbox.art.sandboyksksb.R;

public class CarouselController {

	public final CircularRecyclerView recyclerView;
	public final Context context;
	/**
	 * Set by CarouselAutoScroller before each step and cleared by ScrollResetListener on every
	 * scroll.
	 */
	public final AtomicBoolean autoScrolled;
	public ValueAnimator animator;

	public CarouselController(final CircularRecyclerView recyclerView, final List<String> items,
							  final Context context) {
		this.recyclerView = recyclerView;
		this.context = context;
		autoScrolled = new AtomicBoolean();
		final InAppAdapter adapter = new InAppAdapter(items);
		final ExtraSpaceLinearLayoutManager layoutManager = new ExtraSpaceLinearLayoutManager(context, LinearLayout.HORIZONTAL, true);
		// Three image-size widths of layout space are added beyond the visible area.
		layoutManager.extraLayoutSpace = (int) (context.getResources().getDimension(R.dimen.in_app_circular_image_view_size) * 3f);
		final int spacing = (int) context.getResources().getDimension(R.dimen.in_app_circular_image_padding);
		recyclerView.addItemDecoration(new RightSpacingItemDecoration(spacing));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemTransformation(new CarouselTransformer());
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// Intercepting every touch keeps the user from dragging the carousel or tapping its items.
		recyclerView.addOnItemTouchListener(new NoTouchInterceptor(this));
		recyclerView.setOnScrollListener(new ScrollResetListener(this, this.autoScrolled));
	}

	/**
	 * Update listeners are removed before cancelling, so no update listener runs afterwards. A
	 * null or idle animator is left untouched.
	 */
	public final void cancelAnimation() {
		if (animator != null && (animator.isStarted() || animator.isRunning())) {
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
	}

}
