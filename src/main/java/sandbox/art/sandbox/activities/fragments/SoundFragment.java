/*
 * Manages a popup of coloring presets shown in a three-column grid over a gray overlay. Tapping
 * the overlay calls hidePopup, which fades the overlay and shrinks the popup with a circular
 * reveal, then runs the host Action. A result for request code 703 either pushes the chosen preset
 * into the host game fragment's view model or restores the adapter's earlier selection.
 * cancelPendingAnimations stops any running hide. onDestroyView calls it before unbinding, so no
 * animation callback touches views that unbind has nulled.
 */
package sandbox.art.sandbox.activities.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import android.view.ViewAnimationUtils;

import app.ui.callbacks.Action;
import app.core.AppController;
import app.image.AppUtils;
import app.boards.AccountStore;
import app.viewmodel.SandboxViewModel;
import l.a.a.c.decoration.GridSpanItemDecoration;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.adapters.ColoringPresentAdapter;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandboyksksb.R;

public class SoundFragment extends Fragment implements ColoringPresentAdapter.PresetSelectionListener {
    @BindView(R.id.coloring_presets) public RecyclerView coloringPresets;
    @BindView(R.id.gray_overlay) public View grayOverlay;
    @BindView(R.id.popup_layout) public LinearLayout popupLayout;
    public Unbinder unbinder;
    public Animator popupAnimator;
    public ColoringPresentAdapter presetAdapter;
    /**
     * Center x of the closing reveal, half of 318dp in pixels; if dpToPx(318) returned 954, this
     * would be 477.
     */
    public final int hiddenOffset = (int) (AppUtils.dpToPx(318) / 2f);
    /**
     * Starting radius of the closing reveal, 390dp in pixels.
     */
    public final int popupHeight = (int) AppUtils.dpToPx(390);
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Run when a hide finishes. onActivityResult also casts it to CommonGameFragment, so it must
     * be one on that path.
     */
    public Action host;
    public AccountStore soundManager;

    public final void cancelPendingAnimations() {
        if (grayOverlay != null) {
            grayOverlay.animate().cancel();
            // animate() returns the same per-view animator each time, so the hide listener would
            // otherwise stay attached to later overlay animations.
            grayOverlay.animate().setListener(null);
        }
        // A null token removes every pending callback and message posted to uiHandler.
        uiHandler.removeCallbacksAndMessages(null);
        if (AppUtils.isAnimatorActive(popupAnimator)) {
            popupAnimator.cancel();
        }
        popupAnimator = null;
    }

    public void hidePopup() {
        cancelPendingAnimations();
        // Both animations last 300 ms, but only the overlay fade carries the end callback. The
        // views are hidden and host runs when the fade ends.
        grayOverlay.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                popupLayout.setVisibility(View.GONE);
                grayOverlay.setVisibility(View.GONE);
                Action action = host;
                if (action != null) {
                    action.execute();
                }
            }
        }).setDuration(300).start();

        // The reveal runs backwards, from radius popupHeight down to 0, centered at hiddenOffset
        // on the top edge, so the popup collapses to a point.
        popupAnimator = ViewAnimationUtils.createCircularReveal(popupLayout, hiddenOffset, 0, popupHeight, 0f);
        popupAnimator.setInterpolator(new LinearInterpolator());
        popupAnimator.setDuration(300);
        popupAnimator.start();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 703: {
                // Selection is re-enabled on every 703 result, whether confirmed or cancelled.
                presetAdapter.selectable = true;
                if (resultCode == Activity.RESULT_OK) {
                    String soundId = data.getStringExtra("target_sound_id");
                    if (soundId != null && host != null) {
                        ColoringPresentAdapter adapter = this.presetAdapter;
                        int position = adapter.indexOfPreset(soundId);
                        ColoringPreset preset = adapter.getPreset(position);
                        if (preset != null) {
                            // The preset is published only if the id maps to one in the adapter.
                            // The board reset and account refresh below run either way.
                            CommonGameFragment commonGameFragment = (CommonGameFragment) host;
                            commonGameFragment.viewModel.presetData.setValue(preset);
                        }

                        CommonGameFragment fragment = (CommonGameFragment) host;
                        if (fragment.board != null && fragment.board.isPaid()) {
                            fragment.resetGameState();
                        }

                        SandboxViewModel model = fragment.viewModel;
                        // Re-reads the account from the host's repository, so accountData
                        // observers receive the freshly read account.
                        model.accountData.setValue(fragment.accountRepository.readAccount());
                    }
                }
                else {
                    ColoringPresentAdapter adapter = this.presetAdapter;
                    String prevSelection = adapter.previousSelectedId;
                    int currentIndex = adapter.indexOfPreset(adapter.selectedId);
                    // Any result other than RESULT_OK drops the pending selection. Both ids are
                    // cleared, the row that was selected is redrawn, and a click is replayed on
                    // the previously selected preset to restore it.
                    adapter.selectedId = null;
                    adapter.previousSelectedId = null;
                    if (currentIndex != -1) {
                        adapter.refreshItem(currentIndex);
                    }

                    if (prevSelection != null) {
                        int targetIndex = adapter.indexOfPreset(prevSelection);
                        adapter.onPresetClicked(targetIndex);
                    }
                }
                break;
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.soundManager = AppUtils.getReceiptStore(AppController.getContext());
        this.presetAdapter = new ColoringPresentAdapter();

        ((SimpleItemAnimator) this.coloringPresets.getItemAnimator()).setSupportsChangeAnimations(false);
        this.coloringPresets.setHasFixedSize(true);
        this.coloringPresets.setItemViewCacheSize(10);
        this.coloringPresets.setDrawingCacheEnabled(true);
        this.coloringPresets.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.coloringPresets.setHasFixedSize(true);
        // Three columns with 4dp spacing, matching the span count of the layout manager.
        this.coloringPresets.addItemDecoration(new GridSpanItemDecoration(3, (int) AppUtils.dpToPx(4), true, 0));

        this.coloringPresets.setAdapter(presetAdapter);
        // Set after the adapter is attached; the adapter calls back into this fragment as its
        // PresetSelectionListener.
        presetAdapter.listener = this;

        return view;
    }

    @Override public void onDestroyView() {
        // Animations are cancelled first because the hide end callback uses popupLayout and
        // grayOverlay, which unbind sets to null.
        cancelPendingAnimations();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
