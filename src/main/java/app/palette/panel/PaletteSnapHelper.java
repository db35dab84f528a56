/*
 * Snaps a linear palette list to pages of whole items. Item size and items per page are measured
 * once from the first laid-out child, and flings become a page-aligned target a bounded number of
 * items away. findSnapView picks a requested position, the next page start when moving forward or
 * the current page start when moving back, comparing first-visible positions to tell direction.
 * PageHelper handles layout direction: right-to-left offsets are measured from the end edge and
 * item counts flip sign.
 */
package app.palette.panel;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.SnapHelper;

public class PaletteSnapHelper extends SnapHelper {
    /**
     * One instance serves the fling Scroller, the smooth scroller's snap move and the scroll-back
     * in findSnapView.
     */
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    public final int spacing;
    public final int maxPages;
    public PageHelper pageHelper;

    public Scroller scroller;
    /**
     * Item requested by PaletteController.scrollToItem; -1 means no request, and
     * calculateDistanceToFinalSnap resets it once the item is aligned.
     */
    public int targetPosition;
    /**
     * First visible position seen by the last findSnapView call; comparing against it tells
     * forward from backward movement.
     */
    public int previousFirstVisiblePos = -1;
    public RecyclerView recyclerView;
    /**
     * Zero until a child has been measured; the snap methods return no position or null while it
     * is zero, which keeps alignToPage from dividing by zero.
     */
    public int itemsPerPage;
    public int maxScrollItems;
    public int itemSize;

    public OrientationHelper orientationHelper;

    /**
     * maxScrollItems is derived from maxPages later in updateItemSize.
     */
    public PaletteSnapHelper(int spacing, int maxPages) {
        this.spacing = spacing;
        this.maxPages = maxPages;
    }

    /**
     * The same offset goes to whichever axis the manager scrolls, since PageHelper measures along
     * the orientation chosen at attach.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            out[0] = pageHelper.getScrollOffset(targetView);
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = pageHelper.getScrollOffset(targetView);
        }

        // 目标已对齐时清除目标位置
        if (targetPosition != -1
                && out[0] == 0 && out[1] == 0
                && layoutManager.getPosition(targetView) == targetPosition) {

            targetPosition = -1;
        }

        return out;
    }

    /**
     * The manager must be a LinearLayoutManager, GridLayoutManager included, and scrollable, or an
     * IllegalStateException is thrown before super attaches; a null view skips setup. Size may be
     * unknown here, so later calls measure again.
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.canScrollHorizontally()) {
                orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                pageHelper = new PageHelper(recyclerView.getLayoutDirection());
            } else if (layoutManager.canScrollVertically()) {
                orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
                pageHelper = new PageHelper(View.LAYOUT_DIRECTION_LTR);
            } else {
                throw new IllegalStateException("RecyclerView must be scrollable");
            }
            scroller = new Scroller(recyclerView.getContext(), decelerateInterpolator);
            updateItemSize(layoutManager);
        }
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Without a ScrollVectorProvider no scroller is made, so flings are not snapped by this
     * helper.
     */
    @Override
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new PaletteSmoothScroller(this, recyclerView.getContext());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        updateItemSize(layoutManager);
        if (itemsPerPage == 0) {
            return RecyclerView.NO_POSITION;
        }
        // The fling's end distance, not the raw velocity, decides how many items to move.
        scroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

        // Horizontal velocity is checked first; the unit is one item plus its spacing.
        if (velocityX != 0) {
            return pageHelper.findTargetPosition(linearLayoutManager, scroller.getFinalX(), itemSize + spacing);
        }

        if (velocityY != 0) {
            return pageHelper.findTargetPosition(linearLayoutManager, scroller.getFinalY(), itemSize + spacing);
        }

        return RecyclerView.NO_POSITION;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // A position asked for by scrollToItem is snapped to, while its view is laid out, until
        // calculateDistanceToFinalSnap finds it aligned.
        if (targetPosition != -1) {
            View targetView = linearLayoutManager.findViewByPosition(targetPosition);
            if (targetView != null) {
                return targetView;
            }
        }

        int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePos == RecyclerView.NO_POSITION) {
            return null;
        }
        updateItemSize(layoutManager);
        if (itemsPerPage == 0) {
            return null;
        }

        // Example with 5 per page: moving forward with first visible 7 snaps to 10, either as a
        // fully shown page start or as alignToPage(12); moving back from 7 snaps to 5.
        int snapPos;
        if (firstVisiblePos >= previousFirstVisiblePos) {
            // Scrolled forward: the next page start, unless a page start is already fully shown.
            int firstCompletePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletePos != RecyclerView.NO_POSITION && firstCompletePos % itemsPerPage == 0) {
                snapPos = firstCompletePos;
            } else {
                snapPos = alignToPage(firstVisiblePos + itemsPerPage);
            }
        } else {
            // Scrolled back: the start of the current page, scrolled to when its view is gone.
            snapPos = alignToPage(firstVisiblePos);
            if (linearLayoutManager.findViewByPosition(snapPos) == null) {
                int[] distance = pageHelper.computeScrollDistance(linearLayoutManager, snapPos);
                recyclerView.smoothScrollBy(distance[0], distance[1], decelerateInterpolator);
            }
        }
        previousFirstVisiblePos = firstVisiblePos;

        // A page start past the last item has no view, so null is returned and no snap happens.
        return linearLayoutManager.findViewByPosition(snapPos);
    }

    /**
     * Measures once: after itemSize is set, later calls return at once and size changes are not
     * picked up. Example: list 1000 px, spacing 10, item 100 give 990 / 110 = 9 per page, and
     * maxPages 3 gives 27.
     */
    public final void updateItemSize(RecyclerView.LayoutManager layoutManager) {
        if (itemSize != 0) {
            return;
        }

        View itemView = layoutManager.getChildAt(0);

        if (itemView == null) {
            return;
        }

        if (layoutManager.canScrollHorizontally()) {
            itemSize = itemView.getWidth();
            itemsPerPage = (recyclerView.getWidth() - spacing) / (itemSize + spacing);
        } else if (layoutManager.canScrollVertically()) {
            itemSize = itemView.getHeight();
            itemsPerPage = (recyclerView.getHeight() - spacing) / (itemSize + spacing);
        }

        maxScrollItems = itemsPerPage * maxPages;
    }

    /**
     * Rounds a non-negative position down to its page start, e.g. 12 with 5 per page gives 10.
     */
    public final int alignToPage(int position) {
        return position - position % itemsPerPage;
    }

    /**
     * reverse is fixed when built; the vertical branch in attach always passes left-to-right, so
     * it is false for vertical lists.
     */
    public class PageHelper {
        public final boolean reverse;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public PageHelper(int layoutDirection) {
            this.reverse = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        }

        /**
         * Only a target at or before the first visible item yields a distance; otherwise both
         * entries stay 0. Example left-to-right: first visible 7 starting at -40, target 5, item
         * 100, spacing 10 give -40 - 220 - 5 = -265.
         */
        public int[] computeScrollDistance(LinearLayoutManager layoutManager, int targetPos) {
            final int[] out = new int[2];
            final int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

            if (layoutManager.canScrollHorizontally() && targetPos <= firstVisiblePos) {
                if (reverse) {
                    View lastView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
                    int lastViewEnd = orientationHelper.getDecoratedEnd(lastView);
                    // The distance steps back one itemSize + spacing per position between the first
                    // visible item and the target, from the last visible item's end, then adds half
                    // the spacing.
                    out[0] = lastViewEnd + (itemSize + spacing) * (firstVisiblePos - targetPos) + spacing / 2;
                } else {
                    View firstView = layoutManager.findViewByPosition(firstVisiblePos);
                    int firstViewStart = orientationHelper.getDecoratedStart(firstView);
                    out[0] = firstViewStart - (itemSize + spacing) * (firstVisiblePos - targetPos) - spacing / 2;
                }
            }

            // Vertically the top is used and half the spacing added: top -40 with the same sizes
            // gives -40 - 220 + 5 = -255.
            if (layoutManager.canScrollVertically() && targetPos <= firstVisiblePos) {
                int firstViewTop = layoutManager.findViewByPosition(firstVisiblePos).getTop();
                out[1] = firstViewTop - (itemSize + spacing) * (firstVisiblePos - targetPos) + spacing / 2;
            }
            return out;
        }

        public int findTargetPosition(LinearLayoutManager layoutManager, int flingDistance, int unitSize) {
            // Example: flingDistance 2500 and unit 100 give 25 + 8 = 33, aligned to 27 with 9 per page.
            // This is capped by maxScrollItems, and anything under one page becomes one page.
            int overScrollItems = alignToPage(Math.abs(flingDistance) / unitSize + (itemsPerPage - 1));

            int scrollItemCount = (overScrollItems >= itemsPerPage)
                    ? Math.min(overScrollItems, maxScrollItems)
                    : itemsPerPage;

            // The sign follows the fling, then flips again in right-to-left lists.
            if (flingDistance < 0) {
                scrollItemCount *= -1;
            }

            if (reverse) {
                scrollItemCount *= -1;
            }

            // The anchor is the first visible item when the fling's sign matches reverse (negative
            // in right-to-left, positive in left-to-right) and the last otherwise, rounded down to
            // its page start. Example: 9 per page, first visible 20 and count 27 give 18 + 27 =
            // 45.
            final boolean scrollLeft = flingDistance < 0;
            final boolean scrollAligned = pageHelper.reverse == scrollLeft;

            int anchorPos = scrollAligned
                    ? layoutManager.findFirstVisibleItemPosition()
                    : layoutManager.findLastVisibleItemPosition();
            anchorPos -= (anchorPos % itemsPerPage);

            return anchorPos + scrollItemCount;
        }

        /**
         * Left-to-right: the view's start offset; right-to-left: how far its end lies past the
         * RecyclerView's width, e.g. end 1100 in a 1000 px list gives 100.
         */
        public int getScrollOffset(View targetView) {
            return reverse
                    ? orientationHelper.getDecoratedEnd(targetView) - recyclerView.getWidth()
                    : orientationHelper.getDecoratedStart(targetView);
        }
    }
}
