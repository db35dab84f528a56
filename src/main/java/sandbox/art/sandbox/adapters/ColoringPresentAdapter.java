/*
 * Lists coloring presets as thumbnails loaded by Picasso from local preset files and marks the
 * selected preset and the paid ones. A click toggles the selection by id. The choice goes to the
 * sound fragment's host view model, or for a paid preset to an account lookup and purchase
 * callback. While that hand-off runs, selectable is false and further clicks are ignored.
 */
package sandbox.art.sandbox.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.board.preview.PresentClickListener;
import app.boards.ColoringPresetRepository;
import app.core.AppController;
import app.ui.callbacks.SoundPurchaseCallback;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.SoundFragment;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandbox.utils.RoundedCornersTransformation;
import sandbox.art.sandboyksksb.R;

public class ColoringPresentAdapter extends RecyclerView.Adapter {

    public final int thumbWidth = (int)(AppUtils.dpToPx(100));
    public final int thumbHeight = (int)(AppUtils.dpToPx(150));
    /**
     * Thumbnails are resized to 100 by 150 dp and get corners rounded by 6 dp.
     */
    public final Transformation cornerTransform = new RoundedCornersTransformation((int) (AppUtils.dpToPx(6)), 0);

    public boolean selectable = true;
    public List<ColoringPreset> presets;
    public PresetSelectionListener listener;
    public String previousSelectedId;
    /**
     * Selection is tracked by preset id rather than position, so it survives changes to the list
     * order.
     */
    public String selectedId;

    @Override
    public int getItemCount() {
        if (presets == null) {
            return 0;
        } else {
            return presets.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ColoringPreset preset = getPreset(position);

        if (preset != null) {
            // A reused holder may still show another preset's image and marks, so all three are
            // cleared first.
            viewHolder.image.setImageBitmap(null);
            viewHolder.premium.setVisibility(View.GONE);
            viewHolder.selected.setVisibility(View.GONE);

            ColoringPresetRepository coloringPresetRepository = AppUtils.getUserStore(AppController.getContext());
            String thumbUri = preset.getCoverUrl();
            File file = coloringPresetRepository.fileStore.getPresetFile(preset.getId(), thumbUri);

            // When the store has no local file, no request is made and the image stays empty.
            if (file != null) {
                RequestCreator request = viewHolder.picasso.load(file);
                request.resize(thumbWidth, thumbHeight);
                request.transform(cornerTransform);
                request.into(viewHolder.image, null);
            }

            if (Objects.equals(preset.getId(), selectedId)) {
                viewHolder.selected.setVisibility(View.VISIBLE);
            }

            if (preset.isPaid()) {
                viewHolder.premium.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coloring_preset_view, parent, false);
        return new ViewHolder(view);
    }

    public ColoringPreset getPreset(int position) {
        // Returns null for a negative index, an index past the end, or a missing list.
        if (presets != null && position >= 0 && (presets.size() - 1) >= position) {
            return presets.get(position);
        }

        return null;
    }

    /**
     * Linear scan for the first preset with this id; -1 when the id is null, there is no list or
     * nothing matches.
     */
    public int indexOfPreset(String presetId) {
        int position = -1;

        if (presetId != null && presets != null) {
            for (int i = 0; i < presets.size(); i++) {
                ColoringPreset preset = presets.get(i);

                if (Objects.equals(preset.getId(), presetId)) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    public int positionOf(String presetId) {
        return indexOfPreset(presetId);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public static interface PresetSelectionListener {
        
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ColoringPresentAdapter adapter = ColoringPresentAdapter.this;
        @BindView(R.id.image)
        public ImageView image;

        @BindView(R.id.premium)
        public ImageView premium;

        @BindView(R.id.selected)
        public ImageView selected;

        public final Picasso picasso;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            this.picasso = Picasso.get();

            view.setOnClickListener(new PresentClickListener(this));
        }
    }

    public void onPresetClicked(int position) {
        // Ignores clicks during a hand-off and clicks whose position is -1.
        if (!selectable || position == -1) {
            return;
        }

        previousSelectedId = selectedId;

        ColoringPreset preset = getPreset(position);

        if (preset != null) {
            this.selectedId = preset.getId();
        }

        // drop selection from previously selected image
        if (previousSelectedId != null) {
            // Looked up again by id because the old selection's position is not stored.
            int index = indexOfPreset(previousSelectedId);

            if (index != -1) {
                notifyItemChanged(index);
            }
        }

        // clicking the selected preset again clears the selection
        if (Objects.equals(previousSelectedId, selectedId)) {
            this.selectedId = null;
            this.previousSelectedId = null;
            preset = null;
        }

        // Redraws the clicked cell so its selection mark matches the new state.
        notifyItemRangeChanged(position, 1);

        if (listener != null) {
            SoundFragment soundFragment = (SoundFragment) listener;

            // Clicks are blocked first; a free or cleared choice re-enables them right after the
            // value is posted, while a paid preset leaves them blocked here.
            if (soundFragment.host != null) {
                ((SoundFragment) listener).presetAdapter.selectable = false;
                if (preset != null && preset.isPaid()) {
                    soundFragment.soundManager.getAccountOrFetch(new SoundPurchaseCallback(soundFragment, preset));
                } else {
                    ((CommonGameFragment) soundFragment.host).viewModel.presetData.setValue(preset);
                    soundFragment.presetAdapter.selectable = true;
                }
            }
        }
    }
}
