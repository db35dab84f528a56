/*
 * Drives the sliding colour palette: it fades an overlay view, switches touch on the sliding
 * panel, resizes a panel view as the panel slides, and scrolls or deselects palette list items.
 * touchEnabled gates panel touch: showOverlay turns touch on only while it is true, and lockPanel
 * and disable clear it. The views, adapter and snap helper are public fields assigned from
 * outside, so each must be set before a method reading it runs. Delayed work goes through one
 * main-looper Handler.
 */
package app.palette.panel;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.board.BoardSession;
import app.image.AppUtils;

import sandbox.art.sandbox.adapters.PaletteViewAdapter;
import sandbox.art.sandboyksksb.R;

public class PaletteController {
    public final Context context;
    public SlidingUpPanelLayout slidingPanel;
    public ViewGroup hintContainer;
    public ViewGroup paletteContainer;
    public ViewGroup contentView;

    public RecyclerView recyclerView;
    public PaletteViewAdapter adapter;

    public View fadeView;             // 淡入淡出的视图
    public View panelView;            // 高度随滑动变化的面板视图
    public PaletteSnapHelper snapHelper;
    public PaletteItemView hintHolder;

    public boolean touchEnabled;
    public boolean paletteVisible;

    public int panelOffset;
    public int columnCount = 1;
    public ViewGroup bottomBar;
    public final ArgbEvaluator colorEvaluator;
    public final Handler mainHandler;
    public BoardSession paletteModel;
    public StateCallback stateCallback;
    public PanelSlideListener touchDragListener;
    public PanelCallback panelCallback;

    // The views as the fragment hands them over; each shares its object with a field above.
    public ViewGroup rootContainer;
    public ViewGroup paletteSliderLayout;
    public SlidingUpPanelLayout slidingLayout;
    public View colorPicker;
    public View paletteSlider;
    public View dragArea;
    public BoardSession boardService;
    public PaletteItemView hint;
    public final ArgbEvaluator argbEvaluator;

    public PaletteController(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.colorEvaluator = new ArgbEvaluator();
        this.argbEvaluator = colorEvaluator;
    }

    public void hideOverlay(boolean animate) {
        // Cancelling first stops a running fade from finishing over the new alpha; panel touch
        // goes off in both branches while touchEnabled is kept, so showOverlay can restore it.
        fadeView.animate().cancel();

        if (animate) {
            fadeView.animate().alpha(0).setDuration(200L).start();
        } else {
            fadeView.setAlpha(0);
        }

        slidingPanel.setTouchEnabled(false);
    }

    /**
     * Acts only on a selected hint: it is unselected and its item view set back to scale 1; a null
     * or unselected holder changes nothing.
     */
    public final void resetHintScale() {
        if (hintHolder != null && hintHolder.selected) {
            hintHolder.selected = false;
            hintHolder.itemView.setScaleY(1f);
            hintHolder.itemView.setScaleX(1f);
        }
    }

    public void lockPanel() {
        touchEnabled = false;
        slidingPanel.setTouchEnabled(false);
    }

    /**
     * Maps the adapter's selected list position through toColorPosition, so callers get a colour
     * index, the form clearItemAt and scrollToItem take.
     */
    public int getSelectedIndex() {
        return adapter.toColorPosition(adapter.selectedPosition);
    }

    public void clearItemAt(final int hintPosition) {
        // Clearing every pending callback keeps just one retry queued; if no ColorViewHolder is
        // bound at that position yet, the same call is posted to run again on the main thread.
        mainHandler.removeCallbacksAndMessages(null);

        // Callers pass a palette colour index; without the eraser entry the list starts at colour 1.
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapter.toAdapterPosition(hintPosition));

        if (holder instanceof PaletteViewAdapter.ColorViewHolder) {
            ((PaletteViewAdapter.ColorViewHolder) holder).select(false);
        } else {
            mainHandler.post(() -> clearItemAt(hintPosition));
        }
    }

    /**
     * Example: container 600 px, collapsed 150 px and offset 0.5 give degree 225; with a 68 px
     * navigation bar the height is 150 + 225 - 40 = 335 px.
     */
    public void updatePanelHeight(float slideOffset) {
        int paletteH   = paletteContainer.getHeight();
        int collapsedH = slidingPanel.getPanelHeight();
        // 滑动时按进度线性增长，完全展开时增量 = 面板容器高度 - 折叠高度
        int degree     = (int) ((slideOffset * (paletteH - collapsedH)));

        ViewGroup.LayoutParams lp = panelView.getLayoutParams();
        // 高度 = collapsedH + degree - 导航栏高度 / 1.7
        lp.height = (int) (collapsedH + degree
                - AppUtils.getNavigationBarHeight(context) / 1.7);
        panelView.requestLayout();             // 请求重新测量 & 布局
    }

    public final void applyPanelSize(boolean animate) {
        // The flag picks 72 dp with the hint container visible or 60 dp with it gone, converted to
        // pixels for the collapsed height.
        float panelHeightDp = animate
                ? 72.0F
                : 60.0F;

        slidingPanel.setPanelHeight((int) AppUtils.dpToPx(panelHeightDp));
        hintContainer.setVisibility(animate ? View.VISIBLE : View.GONE);
    }

    /**
     * The posted PanelHeightUpdater runs later from the content view's queue, while
     * updatePanelHeight(0) sizes the panel now from current measurements; the flag only reaches
     * applyPanelSize.
     */
    public void resetLayout(boolean allowPanelHeightChange) {
        // 设置面板容器背景
        paletteContainer.setBackgroundColor(
                context.getResources().getColor(R.color.palette_background)
        );

        // 延迟执行布局更新
        contentView.post(new PanelHeightUpdater(this));

        // 重置滑动偏移
        updatePanelHeight(0.0F);      // 面板立即高度

        // 根据激活状态设置面板高度
        applyPanelSize(allowPanelHeightChange);
    }

    /**
     * Takes a colour index; nothing happens without a layout manager, while a smooth scroll is
     * running, or when the item is already fully shown.
     */
    public void scrollToItem(int position) {
        position = adapter.toAdapterPosition(position);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        // 检查位置是否已可见
        boolean isVisible = position >= layoutManager.findFirstCompletelyVisibleItemPosition() &&
                position <= getLastVisiblePosition(layoutManager);

        if (!layoutManager.isSmoothScrolling() && !isVisible) {
            // Setting the snap target first makes the snap helper settle on this item rather than
            // on a page start.
            snapHelper.targetPosition = position;
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private int getLastVisiblePosition(GridLayoutManager layoutManager) {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    public void showOverlay(boolean animate) {
        fadeView.animate().cancel();

        if (animate) {
            fadeView.animate().alpha(1).setDuration(200L).start();
        } else {
            fadeView.setAlpha(1);
        }

        if (!touchEnabled) return;
        slidingPanel.setTouchEnabled(true);
    }

    /**
     * Only records the flag; panel touch follows it at the next showOverlay.
     */
    public void setInteractive(boolean interactive) {
        touchEnabled = interactive;
    }

    public void activate() {
        touchEnabled = true;
        slidingPanel.setTouchEnabled(true);
    }

    /**
     * Clears touchEnabled before the 200 ms fade, so a later showOverlay keeps the panel locked
     * until activate.
     */
    public void disable() {
        lockPanel();
        hideOverlay(true);
    }

    /**
     * An animated board keeps its palette: the panel is locked and the hint stays hidden.
     */
    public void applyAnimatedMode() {
        lockPanel();
        applyPanelSize(false);
    }

    public void showHint(boolean show) {
        applyPanelSize(show);
    }

    public void setPickerShown(boolean shown) {
        paletteVisible = shown;
    }

    public void setSlideOffset(float slideOffset) {
        updatePanelHeight(slideOffset);
    }

    public interface StateCallback {

    }

    public interface PanelCallback {

    }
}
