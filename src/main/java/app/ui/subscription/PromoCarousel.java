/*
 * Builds two horizontal promo rows from one offer list: even indexes go in the first row and odd
 * indexes in the second. Each row gets spacing, extra layout space and blocked touch input. Each
 * row has its own scroll flag, cleared by a SubsScrollListener, which PulseAnimatorListener checks
 * to step both rows together. Both rows start shifted by half a card. The animator is assigned by
 * callers and stopped with cancelAnimation.
 */
package app.ui.subscription;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.image.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import l.a.a.c.decoration.RightSpacingItemDecoration;

import sandbox.art.sandbox.adapters.PromoAnimationAdapter;
import sandbox.art.sandbox.adapters.managers.ExtraSpaceLinearLayoutManager;
import sandbox.art.sandbox.repositories.entities.SubsCampaign;
import sandbox.art.sandboyksksb.R;

public class PromoCarousel {

	public final RecyclerView primaryRecycler;
	public final RecyclerView secondaryRecycler;
	public final Context context;
	/**
	 * Each flag is set before a pulse step and cleared when that row reports a scroll.
	 */
	public final AtomicBoolean primaryScrolling;
	public final AtomicBoolean secondaryScrolling;
	public final PromoAnimationAdapter primaryAdapter;
	public final PromoAnimationAdapter secondaryAdapter;
	public ValueAnimator animator;

	public PromoCarousel(final RecyclerView primary, final RecyclerView secondary,
						 final List<SubsCampaign.OfferGallery> offers, final Context context) {
		primaryRecycler = primary;
		secondaryRecycler = secondary;
		this.context = context;
		primaryScrolling = new AtomicBoolean();
		secondaryScrolling = new AtomicBoolean();
		primaryAdapter = new PromoAnimationAdapter(splitOffers(offers, true));
		setupRecycler(primary, primaryAdapter);
		secondaryAdapter = new PromoAnimationAdapter(splitOffers(offers, false));
		setupRecycler(secondary, secondaryAdapter);
		primary.setOnScrollListener(new SubsScrollListener(this, primaryScrolling));
		secondary.setOnScrollListener(new SubsScrollListener(this, secondaryScrolling));
		// Half the card size, applied to both rows so they start mid-card.
		final int initPaddingPx = (int) context.getResources().getDimension(R.dimen.promo_animation_card_size) / 2;
		primary.scrollBy(initPaddingPx, 0);
		secondary.scrollBy(initPaddingPx, 0);
	}

	/**
	 * Keeps even indexes for the primary row and odd ones for the secondary. For example, five
	 * offers give 0, 2, 4 and 1, 3; an empty list gives two empty rows.
	 */
	public final List<SubsCampaign.OfferGallery> splitOffers(final List<SubsCampaign.OfferGallery> offers, final boolean primary) {
		final List<SubsCampaign.OfferGallery> res = new ArrayList<>();
		for (int i = 0; i < offers.size(); i++) {
			// && binds tighter than ||, so this reads as two separate parity cases.
			if (primary && (i % 2 == 0) || !primary && (i % 2 != 0)) {
				res.add(offers.get(i));
			}
		}
		return res;
	}

	public final void setupRecycler(final RecyclerView recycler, final PromoAnimationAdapter adapter) {
		final ExtraSpaceLinearLayoutManager layoutManager = new ExtraSpaceLinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
		// 200 dp of extra layout space is converted to pixels for the current display.
		layoutManager.extraLayoutSpace = (int) AppUtils.dpToPx(200f);
		recycler.setLayoutManager(layoutManager);
		final int spacingPx = (int) context.getResources().getDimension(R.dimen.promo_animation_card_padding);
		recycler.addItemDecoration(new RightSpacingItemDecoration(spacingPx));
		recycler.setHasFixedSize(true);
		recycler.setAdapter(adapter);
		// Claiming every touch keeps users from scrolling or tapping either row.
		final RecyclerView.SimpleOnItemTouchListener noTouchInterceptor = new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
				return true;
			}
		};
		recycler.addOnItemTouchListener(noTouchInterceptor);
	}

	/**
	 * Update listeners come off first, so no pulse step runs after cancel. Null or idle animators
	 * are ignored.
	 */
	public final void cancelAnimation() {
		if (animator != null && (animator.isStarted() || animator.isRunning())) {
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
	}

}
