/*
 * Hosts a horizontal pager of hint drawing pages, one per board, and connects it to a
 * SandboxViewModel scoped to the activity. Setup waits in onViewCreated for the first non-null
 * boards map. Only then are the adapter, page listener, scroller, account, audio controller and
 * the remaining view-model observers created, in that order. HintPagerAdapter builds each page
 * from the view model's hint board ids and tracks live pages, so getCurrentHintFragment can return
 * the visible one. Sound setup goes through applyPreset, which onResume also runs for a preset
 * held in pendingPreset, and onDestroy releases the shared AudioController once it has started.
 */
package sandbox.art.sandbox.activities.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.r0adkll.slidr.model.SlidrPosition;

import app.game.render.AudioController;
import app.boards.ColoringPresetRepository;
import app.core.AppController;
import app.image.AppUtils;
import app.ui.callbacks.BaseFragment;
import app.ui.callbacks.DepthPageTransformer;
import app.ui.callbacks.GamePagerPageListener;
import app.ui.callbacks.ObservedBooleanConsumer;
import app.ui.callbacks.PageChangeObserver;
import app.ui.callbacks.PresetObserver;
import app.viewmodel.SandboxViewModel;
import app.ui.listeners.ScrollerWithDuration;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.Map;

import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;
import sandbox.art.sandbox.activities.fragments.models.SoundIconState;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.ColoringPreset;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandbox.views.GamesViewPager;
import sandbox.art.sandboyksksb.R;

public class GamePagerFragment extends BaseFragment {
    public static final int INITIAL_INDEX = 0;

    @BindView(R.id.pager) public GamesViewPager pager;
    public HintPagerAdapter pagerAdapter;
    public AudioController gameController;
    public boolean interactive = true;
    public boolean animationEnabled = true;
    public SandboxViewModel viewModel;
    public ColoringPresetRepository progressController;
    public com.r0adkll.slidr.model.SlidrInterface slidrInterface;
    /**
     * Preset held until the next onResume, which applies it once and then sets this back to null.
     */
    public ColoringPreset pendingPreset;
    /**
     * True between onPause and the following onResume.
     */
    public boolean paused;
    public Disposable disposable;

    /**
     * Returns null in three cases: before the boards map arrives (no adapter yet), when the
     * current position has no live page in activeFragments, or when that page is not a
     * HintGameFragment. A missing SparseArray key yields null, which fails the instanceof test.
     */
    public HintGameFragment getCurrentHintFragment() {
        if (pagerAdapter != null) {
            int currentIndex = pager.getCurrentItem();
            Fragment fragment = pagerAdapter.activeFragments.get(currentIndex);
            if (fragment instanceof HintGameFragment)
                return (HintGameFragment) fragment;
        }
        return null;
    }

    /**
     * A null preset does nothing. Otherwise this marks the sound icon enabled, loads the preset's
     * sounds and starts background playback when a controller exists, then stores the enabled
     * flag. progressController is not null-checked, so this must run after onCreateView has set
     * it.
     */
    public final void applyPreset(ColoringPreset preset) {
        if (preset == null) {
            return;
        }

        SandboxViewModel model = this.viewModel;
        if (model != null) {
            model.soundIconData.setValue(SoundIconState.ENABLED);
        }

        AudioController controller = gameController;
        if (controller != null) {
            controller.loadSounds(preset);
            controller.playBackground();
        }

        progressController.setSoundEnabled(true);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only an exit while animations are disabled is replaced. A zero-length animation with no
        // transformation, plus a fully transparent pager, makes the page vanish at once instead of
        // playing nextAnim.
        if (!animationEnabled && !enter) {
            Animation animation = new Animation() {};
            animation.setDuration(0);
            pager.setAlpha(0f);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_pager, container, false);
        ButterKnife.bind(this, view);
        // Read at view creation, so progressController exists before any applyPreset call that
        // depends on it.
        progressController = AppUtils.getPreset(AppController.getContext());
        return view;
    }

    @Override public void onDestroy() {
        AudioController gameController = this.gameController;
        // gameController only receives the shared singleton once boards have loaded. A fragment
        // destroyed earlier therefore releases nothing, and a controller that has not started is
        // also left alone.
        if (gameController != null && gameController.started) {
            gameController.release();
        }
        super.onDestroy();
    }

    @Override public void onPause() {
        paused = true;

        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        paused = false;

        // Slidr is attached once per fragment instance: a top-edge slide with sensitivity 0.3 on
        // content_container. Its listener callbacks do nothing, and onSlideClosed reports the
        // close as not handled.
        if (slidrInterface == null) {
            com.r0adkll.slidr.model.SlidrConfig config = new com.r0adkll.slidr.model.SlidrConfig.Builder()
                    .position(SlidrPosition.TOP)
                    .listener(new com.r0adkll.slidr.model.SlidrListener() {
                        @Override public void onSlideStateChanged(int state) {}
                        @Override public void onSlideChange(float percent) {}
                        @Override public void onSlideOpened() {}
                        @Override public boolean onSlideClosed() { return false; }
                    })
                    .sensitivity(0.3f)
                    .build();

            View content = getView().findViewById(R.id.content_container);
            slidrInterface = com.r0adkll.slidr.Slidr.replace(content, config);
        }

        // Cleared after applying, so the same preset is not applied again on the next resume.
        if (pendingPreset != null) {
            applyPreset(pendingPreset);
            pendingPreset = null;
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so other fragments of the same activity that ask for
        // SandboxViewModel get this same instance.
        SandboxViewModel viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(SandboxViewModel.class);
        this.viewModel = viewModel;

        Observer<Map<String, Board>> observer = new Observer<Map<String, Board>>() {
            @Override public void onChanged(Map<String, Board> data) {
                // Null maps are skipped. The first non-null map triggers one-time setup, and
                // removing the observer first keeps later board updates from rebuilding the
                // adapter.
                if (data != null) {
                    viewModel.boardsData.removeObserver(this);
                    GamePagerFragment.this.pagerAdapter = new HintPagerAdapter();
                    // The page count is fixed at the size of this first map; for example, 12
                    // boards give 12 pages. getItem then needs at least that many ids in
                    // hintsData.
                    pagerAdapter.pageCount = data.size();
                    pager.setPageTransformer(true, new DepthPageTransformer());
                    pager.setAdapter(pagerAdapter);

                    GamePagerPageListener pageListener = new GamePagerPageListener(GamePagerFragment.this, data);
                    pager.addOnPageChangeListener(pageListener);

                    int targetPosition = getArguments().getInt("ARG_POSITION");
                    // Set after the adapter is attached and without smooth scrolling, so the pager
                    // opens directly on the requested page.
                    pager.setCurrentItem(targetPosition, false);

                    // Replace the pager's scroller so page changes scroll linearly over 300 ms
                    try {
                        Field scroller = ViewPager.class.getDeclaredField("k");
                        scroller.setAccessible(true);
                        Interpolator sInterpolator = new LinearInterpolator();
                        ScrollerWithDuration selectorScroller = new ScrollerWithDuration(pager.getContext(), sInterpolator, 300);
                        scroller.set(pager, selectorScroller);
                    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {}


                    // These observers are registered only after the pager and adapter exist. They
                    // are bound to the view's lifecycle, not the fragment's.
                    viewModel.flagData.observe(getViewLifecycleOwner(), new ObservedBooleanConsumer(GamePagerFragment.this));
                    viewModel.eventData.observe(getViewLifecycleOwner(), new PageChangeObserver(GamePagerFragment.this));
                    Context context = AppController.getContext();
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    SharedPreferences prefs = context.getSharedPreferences("Account", Context.MODE_PRIVATE);
                    // Reads the JSON stored under key json in the private Account preferences,
                    // taking only fields marked with Expose; an empty string is the default.
                    viewModel.accountData.setValue(gson.fromJson(prefs.getString("json", ""), Account.class));
                    GamePagerFragment.this.gameController = AudioController.SingletonHolder.INSTANCE;

                    // Registered after gameController is assigned, so the controller is already
                    // set whenever the preset observer first runs.
                    viewModel.presetData.observe(getViewLifecycleOwner(), new PresetObserver(GamePagerFragment.this));
                }
            }
        };
        // Tied to the view lifecycle, so a recreated view registers a fresh observer and repeats
        // the whole setup.
        viewModel.boardsData.observe(getViewLifecycleOwner(), observer);
    }

    /**
     * Keeps the base adapter's create/destroy bookkeeping. It gives each new page its
     * arguments and records live pages in activeFragments.
     */
    public class HintPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Set once from the boards map size before the adapter is attached to the pager.
         */
        public int pageCount = 0;
        /**
         * Live pages keyed by position, filled in instantiateItem and emptied in destroyItem.
         */
        public SparseArray<Fragment> activeFragments = new SparseArray<>();

        public HintPagerAdapter() {
            // Pages are child fragments of this fragment, so the adapter must be created while the
            // fragment is attached.
            super(getChildFragmentManager());
        }

        @Override public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
                // Requires hintsData to hold a value; the board id is taken from its list at the
                // same position.
                String id = viewModel.hintsData.getValue().getBoarIds().get(position);
                Map<String, Board> boardMap = viewModel.boardsData.getValue();
                boolean putPixel = false;
                if (boardMap != null) {
                    Board board = boardMap.get(id);
                    Account account = viewModel.accountData.getValue();
                    // Put-pixel mode is chosen only for a paid board when an account is known and
                    // its subscription is inactive. A missing board map, board or account leaves
                    // it false.
                    if (board != null && board.isPaid() && account != null && !account.isSubscriptionActive()) {
                        putPixel = true;
                    }
                }

                Fragment fragment = new HintGameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("BOARD_ID", id);
                bundle.putSerializable("USER_EVENT_CHANEL_TYPE", ChanelType.HINT);
                bundle.putBoolean("PUT_PIXEL_MODE", putPixel);
                fragment.setArguments(bundle);
                return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter reuses a fragment already created for this position, or restores a
            // new one from getItem with the state destroyItem saved.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            // Recording the page after the base call makes it visible to getCurrentHintFragment,
            // whether it was reused or newly created.
            activeFragments.put(position, fragment);

            return fragment;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the base call, so activeFragments never points at a page that is
            // being torn down.
            activeFragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
