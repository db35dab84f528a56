/*
 * Base screen for a scrollable grid of boards: subclasses supply loadData, and this class builds
 * the grid, keeps its items in step with storage events, and reacts to taps, long presses and
 * swipes. The lifecycle order matters: onCreate reads the column count, onCreateView binds the
 * caption and retry views, onViewCreated creates the RecyclerView, and onActivityCreated then
 * builds the adapter on that view and starts the first load. A tap asks the repository for similar
 * boards around the tapped one, a long press opens the board, and a swipe shows an actions menu.
 * Game START and STOP events pause and resume preview animations, and a finished purchase screen
 * reports back through onActivityResult.
 */
package sandbox.art.sandbox.activities.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.microsoft.appcenter.analytics.Analytics;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.ui.dialogs.ItemListDialog;
import app.board.actions.RemoveBoardAction;
import app.board.actions.ShareLinkAction;
import app.board.actions.ChooseCollectionAction;
import app.board.actions.CleanBoardAction;
import app.ui.callbacks.BoardLoadCallback;
import app.ui.callbacks.BoardListCallback;
import app.ui.callbacks.OpenBoardCallback;
import app.ui.callbacks.CaptionShowTask;
import app.ui.callbacks.CaptionHideTask;
import app.ui.callbacks.SearchBoardsFragment;
import app.ui.callbacks.HintsBoardsFragment;
import app.ui.callbacks.CollectionBoardsFragment;
import app.ui.callbacks.ColoredBoardsFragment;
import app.ui.callbacks.BaseFragment;
import app.drawing.callbacks.GameNavigator;
import app.recycler.animation.ChangeItemAnimator;
import l.a.a.c.decoration.GridItemDecoration;
import app.ui.common.ItemActionListener;
import app.board.preview.CollectionAdapter;
import app.board.preview.CollectionAdapter.BoardViewHolder;
import app.board.preview.HeaderSpanSizeLookup;
import app.event.BoardStorageEvent;
import app.image.AppUtils;
import app.boards.SimilarBoardsCallback;
import app.boards.DeviceStateManager;
import app.boards.BoardUploader;
import app.boards.RecordsStore;
import app.boards.AccountStore;
import app.boards.BoardListResult;
import app.boards.BoardCollectionRepository;
import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import app.events.db.UserEventTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import sandbox.art.sandbox.adapters.HintsAdapter;
import sandbox.art.sandbox.adapters.managers.NpaGridLayoutManager;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.events.GameEvent;
import sandbox.art.sandbox.events.StorageEvent;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.services.UserEventIntentService;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandboyksksb.R;

public abstract class BoardsListFragment extends BaseFragment {

    @BindView(R.id.caption_layout)
    public RelativeLayout captionLayout;

    @BindView(R.id.caption_text)
    public TextView captionText;

    @BindView(R.id.tap_to_retry_view)
    public RelativeLayout tapToRetryView;

    @BindView(R.id.filled_background)
    public View filledBackground;

    /**
     * Column count. It is read from the ITEMS_PER_ROW argument in onCreate and changed later only
     * through setItemsPerRow.
     */
    public int itemsPerRow;

    public int cardPadding;

    /**
     * The host activity, captured in onAttach and cleared in onDetach. openGame does nothing while
     * it is null.
     */
    public GameNavigator gameFragmentOpener;

    public RecyclerView recyclerView;

    public CollectionAdapter adapter;

    public AccountStore navigator;

    /**
     * While true, retryLoad keeps rescheduling itself instead of reloading.
     */
    public boolean refreshPending = false;

    public Handler handler = new Handler();

    // Keyed by board id
    public RelatedIds relatedIds = new RelatedIds();

    public BoardsRepository boardsRepository;
    public RecordsStore  eventStore;
    public BoardUploader  settingsStore;
    public RecordsStore purchaseStore;
    /**
     * These stores are fetched in onActivityCreated, so they are null before that. Of them, only
     * boardsRepository and eventStore are used in this class.
     */
    public BoardCollectionRepository userStore;
    public DeviceStateManager  sessionStore;


    /**
     * When null, updateAdapterState turns off the adapter's load-more. retryLoad clears it before
     * reloading.
     */
    public String pendingTargetId;
    /**
     * Purchase events from onActivityResult are sent only when this is set.
     */
    public ChanelType channelType = null;

    /**
     * Hook for subclasses, called last while the swipe menu is built. It adds nothing here.
     */
    public void addMenuItems(ItemListDialog menu, Board board) {

    }

    /**
     * Must run before the fragment is created: onCreate reads this key from getArguments(), which
     * returns null when no arguments were set.
     */
    public void setItemsPerRowArgument(int itemsPerRow) {
        Bundle arguments = new Bundle();
        arguments.putInt("ITEMS_PER_ROW", itemsPerRow);
        setArguments(arguments);
    }

    /**
     * Replaces the adapter entry for a board with the fresh copy, keeping the old item's
     * sourceModel. indexOfItem gives an adapter position, which notifyItemChanged uses, while
     * toDataPosition converts it to the index into adapter.items. The result is false only when
     * the board is absent. If the item at that spot cannot be read, the result is still true but
     * nothing changes.
     */
    public boolean updateBoardItem(Board serverBoard) {
        int oldIndex = adapter.indexOfItem(serverBoard.getId(), 0);

        if (oldIndex >= 0) {
            int oldDataIndex = adapter.toDataPosition(oldIndex);
            BoardItem item = (BoardItem) adapter.getDataItem(oldDataIndex);
            if (item == null) {
                Analytics.trackEvent("ADAPTER_OLD_ITEM_NOT_FOUND2");
            } else {
                adapter.items.set(oldDataIndex, new BoardItem(serverBoard, item.sourceModel));

                // Evicts Picasso's cached bitmap for the user-mask file so the rebound preview is
                // read again from disk.
                if (serverBoard.getPreviewUserMaskPath() != null) {
                    File file = new File(serverBoard.getPreviewUserMaskPath());
                    Picasso.get().invalidate(file);
                } else {
                    Analytics.trackEvent("USER_MASK_PATH_NOT_FOUND");
                }
                adapter.notifyItemChanged(oldIndex);
            }
            return true;

        } else {
            return false;
        }
    }

    /**
     * Base grid has no header rows; subclasses may override.
     */
    public int getHeaderCount() {
        return 0;
    }

    /**
     * Returns null when the board's holder is not laid out or is not a board holder.
     */
    public BoardViewHolder findViewHolderById(String id) {
        int index = adapter.indexOfItem(id, 0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        if (viewHolder instanceof BoardViewHolder) {
            return (BoardViewHolder) viewHolder;
        } else {
            return null;
        }
    }

    public ItemActionListener createClickListener() {
        return new ItemListener() {

            @Override
            public void onItemSelected(View view, BoardViewHolder holder, Integer position) {
                // position is treated as a data position here: it goes straight to getDataItem and
                // indexes adapter.items below.
                ListItem item = adapter.getDataItem(position);
                if (item instanceof BoardItem) {
                    Board board = ((BoardItem) item).board;

                    Animation fallAnimation = AnimationUtils.loadAnimation(adapter.activity, R.anim.scale_similar_loading);
                    holder.similarButton.startAnimation(fallAnimation);

                    // Ids of the boards within four rows around the tapped one
                    int range = adapter.spanCount * 4;
                    List<String> nearbyBoards = new ArrayList<>();
                    int start = Math.max(0, position - range);
                    int end = Math.min(position + range, adapter.getDataCount());
                    for (; start < end; start++) {
                        ListItem nearbyItem = adapter.items.get(start);
                        if (nearbyItem instanceof BoardItem) {
                            Board nearbyBoard = ((BoardItem) nearbyItem).board;
                            if (nearbyBoard.getId() != null) {
                                nearbyBoards.add(nearbyBoard.getId());
                            }
                        }
                    }

                    List<String> relatedBoards = new ArrayList<>();
                    // Related ids recorded for this board are both passed on separately and
                    // appended to the nearby list sent with the request.
                    HashSet<String> ids = relatedIds.idsByBoard.get(board.getId());
                    if (ids != null) {
                        relatedBoards.addAll(ids);
                    }
                    if (!relatedBoards.isEmpty()) {
                        nearbyBoards.addAll(relatedBoards);
                    }

                    BoardListCallback onLoaded = new BoardListCallback(this, relatedBoards, nearbyBoards, board, position, holder);
                    BoardLoadCallback onFailed = new BoardLoadCallback(this);
                    // Only one similar-boards request runs at a time: any request still pending is
                    // cancelled before the new one goes out.
                    Call<BoardsLiteResponseModel> call = boardsRepository.pendingCall;
                    if (call != null) {
                        call.cancel();
                    }
                    // Requests similar boards for the tapped board, passing 6 and the nearby ids.
                    // The results go to onLoaded and failures to onFailed.
                    boardsRepository.apiClient.requestRestrictedApi(new SimilarBoardsCallback(boardsRepository,
                            board.getId(),
                            6,
                            nearbyBoards,
                            onLoaded,
                            onFailed));
                }
            }

            @Override
            public void onItemLongPressed(View view, BoardViewHolder holder, Integer item) {
                ListItem listItem = adapter.getDataItem(item);

                if (listItem instanceof BoardItem) {
                    BoardItem boardItem = (BoardItem) listItem;

                    Board board = boardItem.board;
                    if (boardItem.sourceModel != null) {
                        if (BoardsListFragment.this instanceof HintsBoardsFragment) {
                            UserEventIntentService.startAddContent(BoardsListFragment.this.getContext().getApplicationContext(),
                                    Collections.singletonList(boardItem.getId()), ChanelType.FEED, boardItem.sourceModel);
                        } else if (BoardsListFragment.this instanceof SearchBoardsFragment) {
                            UserEventIntentService.startAddContent(BoardsListFragment.this.getContext().getApplicationContext(),
                                    Collections.singletonList(boardItem.getId()), ChanelType.SEARCH, boardItem.sourceModel);
                        }
                    }

                    if (BoardsListFragment.this instanceof HintsBoardsFragment) {
                        UserEventTracker.sendPreviewTapped(board.getId(), ChanelType.FEED);
                    } else if (BoardsListFragment.this instanceof SearchBoardsFragment) {
                        UserEventTracker.sendPreviewTapped(board.getId(), ChanelType.SEARCH);
                    }

                    onBoardSelected(board);
                }
            }

            @Override
            public void onItemSwiped(View view, BoardViewHolder holder, Integer item) {
                ListItem boardItem = adapter.getDataItem(item);
                if (boardItem instanceof BoardItem) {
                    Board board = ((BoardItem) boardItem).board;
                    showBoardMenu(board);
                }
            }

            @Override
            public void onItemClicked(View view, Integer item) {

            }
        };
    }

    /**
     * Wraps each board of a result page as a BoardItem that shares the page's sourceModel.
     */
    public List<ListItem> toAdapterItems(BoardListResult data) {
        List<ListItem> boardItems = new ArrayList<>();
        for (Board board : data.items) {
            boardItems.add(new BoardItem(board, data.sourceModel));
        }
        return boardItems;
    }

    /**
     * Unlike findViewHolderById, this returns a holder only when the position lies within the
     * first-to-last visible range. It requires a GridLayoutManager.
     */
    public BoardViewHolder findVisibleViewHolder(String boardId) {
        int index = adapter.indexOfItem(boardId, 0);

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        boolean visible = index >= layoutManager.findFirstVisibleItemPosition() && index <= layoutManager.findLastVisibleItemPosition();
        if (visible) {
            return (BoardViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        } else {
            return null;
        }
    }

    /**
     * UPDATE and UPDATE_ANIMATION are handled the same way. Other actions are ignored.
     */
    public void onStorageEvent(final BoardStorageEvent event) {
        if (event.action == StorageEvent.Action.UPDATE ||
                event.action == StorageEvent.Action.UPDATE_ANIMATION) {
            updateBoard(event.board);
        } else if (event.action == StorageEvent.Action.REMOVE) {
            removeBoard(event);
        }
    }


    /**
     * Posts to the UI thread, so it is safe to call from background callbacks. It is skipped once
     * the fragment is detached from its activity.
     */
    public void notifyDataChanged() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new CaptionHideTask(this));
    }
    /**
     * If the board is not in the current list, the whole list is reloaded instead.
     */
    public void updateBoard(Board serverBoard) {
        if (!updateBoardItem(serverBoard)) {
            retryLoad();
        }
    }

    public abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The repository and stores come from the application context rather than the activity.
        super.onActivityCreated(savedInstanceState);
        boardsRepository = AppUtils.getBoardsRepository(getActivity().getApplicationContext());
        eventStore = AppUtils.getDefaultPrefs(getActivity().getApplicationContext());
        settingsStore = AppUtils.getBoardStore(getActivity().getApplicationContext());
        purchaseStore = AppUtils.getUserPrefs(getActivity().getApplicationContext());
        userStore = AppUtils.getDraftStore(getActivity().getApplicationContext());
        sessionStore = AppUtils.getDeviceStateManager(getActivity().getApplicationContext());

        // Relies on recyclerView and itemsPerRow, which onViewCreated and onCreate have already
        // set.
        adapter = new CollectionAdapter(getActivity(), recyclerView, itemsPerRow);
        // Which badges and buttons the cards show depends on the concrete subclass.
        adapter.showCollectionButton = this instanceof HintsBoardsFragment || this instanceof SearchBoardsFragment;
        adapter.showCollectionBadge = this instanceof HintsBoardsFragment || this instanceof SearchBoardsFragment ||
                this instanceof ColoredBoardsFragment ||
                this instanceof CollectionBoardsFragment;
        adapter.showNewBadge = this instanceof HintsBoardsFragment;
        adapter.animateColors = this instanceof SearchBoardsFragment;
        // The adapter calls loadData to fetch the next page when more items are needed.
        adapter.loadMoreListener = this::loadData;
        adapter.longClickListener = createClickListener();
        adapter.logTag = getClass().getName();
        recyclerView.setAdapter(adapter);

        navigator = new AccountStore(getActivity());

        // cardPadding was read in onViewCreated. loadData fires the first page load once
        // everything is in place.
        recyclerView.addItemDecoration(new GridItemDecoration(cardPadding));
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 702 is the request code this handler answers to. The game is reopened only if the
        // returned board is in the list and its holder is currently laid out.
        if (requestCode == 702) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String boardId = data.getStringExtra("target_board_id");
                Board board = adapter.findBoardById(boardId);
                if (board != null) {
                    int index = adapter.indexOfBoard(board);
                    if (index != -1) {
                        BoardViewHolder holder = (BoardViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                        if (holder != null) {
                            openGame(board, false);
                        }
                    }


                }

                // Reports the purchase with the returned board id and the screen's channelType.
                if (channelType != null && boardId != null &&data.hasExtra("PURCHASE_MODEL")) {
                    UserEventTracker.sendPurchase(data.getStringExtra("target_board_id"), channelType, (UserEventModel.Purchase) data.getSerializableExtra("PURCHASE_MODEL"));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GameNavigator, otherwise attaching fails at once.
        if (!(context instanceof GameNavigator)) {
            throw new RuntimeException(context.toString() + " must implement GameFragmentOpener");
        }
        gameFragmentOpener = (GameNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on setItemsPerRowArgument having been called.
        itemsPerRow = getArguments().getInt("ITEMS_PER_ROW");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills the four @BindView fields from this inflated layout.
        View view = inflater.inflate(R.layout.activity_boards_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        gameFragmentOpener = null;
    }

    /**
     * Delivered on the main thread. START pauses the image loaders and spinners of visible cards
     * and the hint faders while a game runs, and STOP resumes them. Before onActivityCreated the
     * adapter is null, so the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameEvent(GameEvent event) {
        if (event.action == GameEvent.Action.START) {
            if (adapter == null) {
                return;
            }

            for (BoardViewHolder holder : adapter.visibleBoardHolders) {
                holder.boardImageLoader.setPaused(true);
                if (holder.isSecretLayoutVisible() && holder.isSecretLayoutVisible()) {
                    holder.secretSpinner.pauseAnimation();
                }
            }

            HintsAdapter hintsAdapter = adapter.hintsAdapter;
            if (hintsAdapter != null) {
                for (HintsAdapter.ViewHolder holder : hintsAdapter.boundHolders) {
                    holder.fader.setPaused(true);
                }
            }

        } else if (event.action == GameEvent.Action.STOP) {
            if (adapter == null) {
                return;
            }

            for (BoardViewHolder holder : adapter.visibleBoardHolders) {
                holder.boardImageLoader.setPaused(false);
                if (holder.isSecretLayoutVisible() && holder.isSecretLayoutVisible()) {
                    holder.secretSpinner.resumeAnimation();
                }
            }

            HintsAdapter hintsAdapter = adapter.hintsAdapter;
            if (hintsAdapter != null) {
                for (HintsAdapter.ViewHolder holder : hintsAdapter.boundHolders) {
                    holder.fader.setPaused(false);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The padding is read here, before onActivityCreated and setItemsPerRow use it for
        // GridItemDecoration.
        cardPadding = (int) getResources().getDimension(R.dimen.board_list_card_padding);

        recyclerView =  view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), itemsPerRow));
        recyclerView.setHasFixedSize(true);
        // Keeps only 2 off-screen holders cached.
        recyclerView.setItemViewCacheSize(2);
        // Any change in scroll state cancels a pending similar-boards request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Call<BoardsLiteResponseModel> call = boardsRepository.pendingCall;
                if (call != null) {
                    call.cancel();
                }
            }
        });

        tapToRetryView.setVisibility(View.GONE);

        // Change animations are off, so notifyItemChanged rebinds a card in place instead of
        // cross-fading it.
        itemAnimator = new ChangeItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);

    }


    /**
     * The board is opened through OpenBoardCallback once the AccountStore provides an account.
     */
    public void onBoardSelected(Board board) {
        navigator.getAccountOrFetch(new OpenBoardCallback(this, board));
    }

    /**
     * Passes FEED or SEARCH as the channel only when the board's list item carries a sourceModel
     * and the screen is the hints or search subclass. Otherwise the channel is null.
     */
    public final void openGame(Board board, boolean skipLiked) {
        GameNavigator gameFragmentOpener = this.gameFragmentOpener;
        if (gameFragmentOpener == null) {
           return;
        }
        String boardId = board.getId();
        int boardIndex = adapter.indexOfBoard(adapter.findBoardById(boardId));
        ListItem item = adapter.getDataItem(boardIndex >= 0 ? adapter.toDataPosition(boardIndex) : boardIndex);
        ChanelType channelTypeDetails = null;
        if (item instanceof BoardItem && ((BoardItem) item).sourceModel != null) {

            if (this instanceof SearchBoardsFragment) {
                channelTypeDetails = ChanelType.SEARCH;
            } else if (this instanceof HintsBoardsFragment) {
                channelTypeDetails = ChanelType.FEED;
            }

        }
        gameFragmentOpener.openBoardGame(board, channelTypeDetails, this, skipLiked, false, false);
    }

    /**
     * While refreshPending is true, this checks again every 100 ms.
     * removeCallbacksAndMessages(null) first drops everything queued on this handler, so only one
     * check is ever pending. After that it clears the target id and the list, then loads from
     * scratch.
     */
    public void retryLoad() {
        if (refreshPending) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::retryLoad, 100);
            return;
        }

        clearTargetId();
        adapter.clearBoards();
        loadData();
    }

    /**
     * Removing the last board leaves the list empty, and the empty-state caption is shown.
     */
    public void removeBoard(BoardStorageEvent event) {
        int index = adapter.indexOfItem(event.boardId, 0);
        if (index >= 0) {
            adapter.removeItem(index);

            if (adapter.getDataCount() == 0) {
                showEmptyState();
            }
        }
    }

    public void clearTargetId() {
        pendingTargetId = null;
    }

    /**
     * Does nothing for an unchanged count. This may run before the view exists, so the grid and
     * the adapter are each updated only if already created.
     */
    public void setItemsPerRow(int itemsPerRow) {
        if (this.itemsPerRow == itemsPerRow) return;

        this.itemsPerRow = itemsPerRow;

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), itemsPerRow));

            // The decoration at index 0 is replaced only when one exists, so a grid without
            // decorations is not given one here.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(new GridItemDecoration(cardPadding));
            }
        }

        if (adapter != null) {
            adapter.logCall("setItemsPerRow");
            adapter.spanCount = itemsPerRow;
            (adapter.gridLayoutManager = (GridLayoutManager) adapter.recyclerView.getLayoutManager())
                    .setSpanSizeLookup(new HeaderSpanSizeLookup(adapter));
            adapter.recyclerView.getRecycledViewPool().clear();
            adapter.visibleBoardHolders.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Load-more stays enabled only while a target id is pending.
     */
    public void updateAdapterState() {
        if (pendingTargetId == null) {
            adapter.setLoadingDisabled();
        } else {
            adapter.setLoadingEnabled();
        }
    }

    /**
     * Set in onViewCreated.
     */
    public ChangeItemAnimator itemAnimator;


    public void showEmptyState() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new CaptionShowTask(this));
    }

    /**
     * The menu always offers add-to-collection. Share is offered for boards that are not shared
     * content, or are shared common content, and are not from the image editor. Clean needs at
     * least one non-zero pixel colored. Remove is offered only on the colored-boards screen and
     * only for shared, image-editor or imported boards. Subclass items come last.
     */
    public void showBoardMenu(Board board) {
        ItemListDialog menuDialog = new ItemListDialog(getActivity());

        ChooseCollectionAction addToCollection = new ChooseCollectionAction(getActivity(), board);
        menuDialog.items.add(addToCollection);

        if (!board.hasProperty(Board.Property.SHARED_CONTENT) ||
                board.hasProperty(Board.Property.SHARED_COMMON_CONTENT)) {
            if (!board.hasProperty(Board.Property.IMAGE_EDITOR)) {
                ShareLinkAction shareLink = new ShareLinkAction(getActivity(), board, boardsRepository);
                menuDialog.items.add(shareLink);
            }
        }

        if (board.getStat() != null && board.getStat().getNonZeroPixelsColored() > 0) {
            CleanBoardAction cleanAction = new CleanBoardAction(getActivity(), board, boardsRepository);
            menuDialog.items.add(cleanAction);
        }

        if (board.hasProperty(Board.Property.SHARED_CONTENT) ||
                board.hasProperty(Board.Property.IMAGE_EDITOR) ||
                board.hasProperty(Board.Property.ANDROID_IMPORTED)) {
            if (this instanceof ColoredBoardsFragment) {
                RemoveBoardAction removeAction = new RemoveBoardAction(getActivity(), board, boardsRepository, eventStore);
                menuDialog.items.add(removeAction);
            }
        }

        addMenuItems(menuDialog, board);

        menuDialog.showChoices();
    }

    /**
     * The grid's item callbacks; fragment is the screen they act on.
     */
    public abstract class ItemListener implements ItemActionListener {
        /**
         * Gives anyone holding only the listener the owning fragment. onItemSelected passes the
         * listener, not the fragment, to its callbacks.
         */
        public final BoardsListFragment fragment = BoardsListFragment.this;
    }

    /**
     * Holds related board ids keyed by the id of the board they relate to. Sets are added to the
     * grid's similar-boards request when that board is tapped.
     */
    public class RelatedIds {

        public HashMap<String, HashSet<String>> idsByBoard = new HashMap<>();
    }
}
