/*
 * Shows one row per filter suite with its name, a paid icon, a new badge, and a thumbnail of the
 * source image with that suite's filter applied. Binding a row shows the cached filtered thumbnail
 * for its position if there is one. Otherwise it shows the unfiltered source and starts a
 * FilterTask through Rx. The Disposable is kept in pendingLoads so that rebinding the same
 * position cancels the older load, and the result goes to FilterBitmapConsumer. Two stacked
 * rounded images per row let crossfadeInto swap bitmaps by alternating which one is opaque.
 * updateSourceBitmap cancels the pending loads, empties the cache and rebinds all rows.
 */
package sandbox.art.sandbox.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.microsoft.appcenter.crashes.Crashes;

import androidx.core.content.ContextCompat;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import app.board.preview.FilterBitmapConsumer;
import app.board.preview.FilterSuiteClickListener;
import app.boards.SingleSchedulers;
import app.filters.FilterTask;
import app.image.AppUtils;
import app.stats.StatsManager;

import sandbox.art.sandbox.image_processing.FilterSuite;
import sandbox.art.sandbox.stats.PresetEvent;
import sandbox.art.sandboyksksb.R;

public class FilterSuitesAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<FilterSuite> suites = Collections.emptyList();
    public SuiteListener listener;
    /**
     * Ids of suites that get the "new" badge, checked with contains on every bind.
     */
    public final List<String> newSuiteIds;

    public interface SuiteListener {
    }

    // --- filtered thumbnails and their pending loads, keyed by position ---
    public SparseArray<Bitmap> thumbnailCache = new SparseArray<>();
    /**
     * Keyed by adapter position, so a cached bitmap or load belongs to whatever suite sits at that
     * position.
     */
    public SparseArray<Disposable> pendingLoads = new SparseArray<>();

    // The image the filters are applied to
    public Bitmap sourceBitmap;

    /**
     * The row at this position gets the active text color, bold type and 3dp image borders; every
     * other row gets 1dp borders. Starts at the first suite.
     */
    public int selectedPosition = 0;


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final FilterSuitesAdapter adapter = FilterSuitesAdapter.this;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.first_image)
        public RoundedImageView firstImage;
        @BindView(R.id.second_image)
        public RoundedImageView secondImage;
        @BindView(R.id.icon_paid)
        public ImageView iconPaid;
        @BindView(R.id.badge_new)
        public View badgeNew;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The click listener is given the holder, whose adapter field leads back to this
            // adapter.
            View.OnClickListener listener_ = new FilterSuiteClickListener(this);

            itemView.setOnClickListener(listener_);
        }
    }

    public FilterSuitesAdapter(Context context, List<FilterSuite> suites, List<String> newSuiteIds) {
        this.context = context;
        this.suites = suites;
        this.newSuiteIds = newSuiteIds;
    }

    @Override
    public int getItemCount() {
        return suites.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        ViewHolder holder = (ViewHolder) holder_;
        FilterSuite suite = getSuite(position);
        if (suite != null) {
            holder.name.setText(suite.name);

            if (position == selectedPosition) {
                holder.name.setTextColor(ContextCompat.getColor(
                        context, R.color.filter_text_active));
                holder.name.setTypeface(null, Typeface.BOLD);
                holder.firstImage.setBorderWidth(AppUtils.dpToPx(3.0F));
                holder.secondImage.setBorderWidth(AppUtils.dpToPx(3.0F));
            } else {
                holder.name.setTextColor(ContextCompat.getColor(
                        context, R.color.filter_text_inactive));
                holder.name.setTypeface(null, Typeface.NORMAL);
                holder.firstImage.setBorderWidth(AppUtils.dpToPx(1.0F));
                holder.secondImage.setBorderWidth(AppUtils.dpToPx(1.0F));
            }

            // The paid icon shows only when the suite's properties contain PAID. GONE also removes
            // its space from the layout.
            holder.iconPaid.setVisibility(suite.properties.contains(FilterSuite.Property.PAID)
                    ? View.VISIBLE : View.GONE);


            // With no source image yet, the images keep whatever they showed before and no filter
            // work starts.
            if (sourceBitmap != null) {

                // Check cache per position
                Bitmap cached = thumbnailCache.get(position);
                if (cached != null) {
                    crossfadeInto(holder, cached);
                } else {
                    // Show the unfiltered source at once, so a reused row does not keep another
                    // suite's thumbnail while the filter runs.
                    crossfadeInto(holder, sourceBitmap);
                    Disposable prev = pendingLoads.get(position);
                    // Cancel an older load for the same position, so its result cannot reach this
                    // holder after the rebind.
                    if (prev != null && !prev.isDisposed()) prev.dispose();

                    Bitmap source = sourceBitmap;
                    FilterTask task = new FilterTask(suite, source);
                    // compose applies SingleSchedulers.instance to the task. A thrown error goes
                    // to Crashes.trackError, and the row keeps showing the source image.
                    Disposable d = Single.fromCallable(task)
                            .compose(SingleSchedulers.instance)
                            .subscribe(
                                    new FilterBitmapConsumer(this, position, holder),
                                    (io.reactivex.functions.Consumer<Throwable>) Crashes::trackError );
                    pendingLoads.put(position, d);
                }
            }

            // A view event is logged on every bind, including the rebinds caused by
            // notifyDataSetChanged.
            StatsManager.addPresetEvent(suite.id, PresetEvent.ACTION.PRESET_VIEWED);
        }

        holder.badgeNew.setVisibility(newSuiteIds.contains(suite.id) ? View.VISIBLE : View.GONE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filters_list_item, parent, false);
        return new ViewHolder(v);
    }

    public final FilterSuite getSuite(int position) {
        // Returns null for a null list or an index outside 0..size-1. For example, size 4 and
        // position 4 gives 3 < 4, so the result is null.
        if (suites == null || position < 0 || suites.size() - 1 < position) return null;
        return suites.get(position);
    }

    /**
     * Puts newBitmap in whichever image is less opaque, then over 200 ms dims the other image to
     * 0.8 and raises the filled one to 1. When both alphas are equal, the second image counts as
     * top, so the first one receives the bitmap.
     */
    public final void crossfadeInto(ViewHolder holder, Bitmap newBitmap) {
        ImageView top, bottom;
        if (holder.firstImage.getAlpha() > holder.secondImage.getAlpha()) {
            top = holder.firstImage;
            bottom = holder.secondImage;
        } else {
            top = holder.secondImage;
            bottom = holder.firstImage;
        }

        bottom.setImageBitmap(newBitmap);

        top.animate().alpha(0.8f).setDuration(200);
        bottom.animate().alpha(1f).setDuration(200);

        // The freshly filled image goes to the front. The badge and paid icon are then raised
        // again so the image does not cover them.
        bottom.bringToFront();
        holder.badgeNew.bringToFront();
        holder.iconPaid.bringToFront();
    }

    public void updateSourceBitmap(Bitmap newSource) {
        // A null source is ignored, leaving the current source and its cache in place.
        if (newSource == null) return;
        sourceBitmap = newSource;

        // invalidate old tasks
        for (int i = 0; i < pendingLoads.size(); i++) {
            Disposable d = pendingLoads.valueAt(i);
            if (d != null && !d.isDisposed()) d.dispose();
        }
        // With the cache empty, each row filters again from the new source on the rebind that
        // follows.
        thumbnailCache.clear();
        notifyDataSetChanged();
    }
}
