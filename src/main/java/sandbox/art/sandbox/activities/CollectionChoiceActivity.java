/*
 * Lets the user pick a collection for one board, whose id arrives in the intent. The screen is
 * started for a result by launch. onCreate wires a list adapter over the shared ListHolder and
 * calls observeCollections, which streams every collection from the cursor onward onto the main
 * thread. There, each item goes through an add handler, a filter and a mapper before a consumer
 * handles it. When the user picks an item, prepareCollection checks whether the board's gray.png
 * is already on disk. If it is, saveCollection runs at once; otherwise the board is loaded first
 * with a callback that holds the item. saveCollection does its work off the main thread, then
 * navigates back or reports an error.
 */
package sandbox.art.sandbox.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.Observable;

import java.io.File;

import app.board.preview.BoardChoiceAdapter;
import l.a.a.c.decoration.DividerItemDecoration;
import app.boards.BoardCollectionFilter;
import app.boards.BoardCollectionRepository;
import app.boards.ListHolder;
import app.boards.SingleIoTransformer;
import app.image.AppUtils;
import app.listeners.BaseActivity;
import app.listeners.BoardCollectionMapper;
import app.listeners.BoardLoadCallback;
import app.listeners.CollectionBoardFunction;
import app.listeners.CollectionChoiceAddHandler;
import app.listeners.CollectionChoiceCallback;
import app.listeners.CollectionChoicePredicate;
import app.listeners.CollectionClickListener;
import app.listeners.CollectionCloseClickListener;
import app.listeners.CollectionErrorConsumer;
import app.listeners.CollectionFocusChangeListener;
import app.listeners.CollectionNameEditorListener;
import app.listeners.CollectionRemoveFunction;
import app.listeners.CollectionsLoadConsumer;
import app.listeners.ListPassThroughFunction;
import app.listeners.NavigateBackAction;
import app.ui.EmojiTextFilter;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

public class CollectionChoiceActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;

    @BindView(R.id.collections) public RecyclerView collectionsView;
    @BindView(R.id.add_collection) public AppCompatEditText addCollection;
    @BindView(R.id.close_button) public ImageButton closeButton;
    @BindView(R.id.title) public TextView title;

    /**
     * This holder is shared with the adapter. Its cursor also sets the point where
     * observeCollections starts loading.
     */
    public ListHolder<BoardCollection> collections = new ListHolder<>();
    public BoardChoiceAdapter collectionsAdapter;
    public String boardId;

    public BoardCollectionRepository collectionService;
    public EmojiTextFilter pendingEdit = new EmojiTextFilter();
    public BoardsRepository boardsRepository;

    /**
     * Starts this screen for a result with request code 500, so the caller's onActivityResult must
     * check for 500. Both transitions are fades.
     */
    public static void launch(Activity activity, String boardId) {
        Intent intent = new Intent(activity, CollectionChoiceActivity.class);
        intent.putExtra("boardId", boardId);
        activity.startActivityForResult(intent, 500);
        activity.overridePendingTransition(R.anim.activity_fade_in_decelerated,
            R.anim.activity_fade_out_decelerated);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_choice);
        ButterKnife.bind(this, getWindow().getDecorView());

        Intent intent = getIntent();
        // Expects the extras set by launch. An intent without extras makes getExtras() return
        // null, and this line throws.
        boardId = intent.getExtras().getString("boardId");

        // Toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here, because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        title.setText(getString(R.string.collections_title));
        closeButton.setOnClickListener(new CollectionCloseClickListener(this));

        // Logics.
        collectionService = AppUtils.getDraftStore(getApplicationContext());
        boardsRepository = AppUtils.getBoardsRepository(getApplicationContext());

        collectionsAdapter = new BoardChoiceAdapter(collections, collectionsView, boardId);
        collectionsAdapter.pendingLoader = new CollectionClickListener(this);
        // Starting with hasMore true makes the adapter treat the list as unfinished, so it can ask
        // its loadMoreListener for more.
        collectionsAdapter.hasMore = true;
        collectionsAdapter.loadMoreListener = new CollectionChoiceCallback(this);
        collectionsView.setAdapter(collectionsAdapter);
        collectionsView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        collectionsView.setHasFixedSize(true);

        // Separators.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
            (int) AppUtils.dpToPx(15.0f), (int) Math.ceil(AppUtils.dpToPx(0.5f)),
            ContextCompat.getColor(this, R.color.cell_separator));
        // The divider is ceil(0.5dp) thick, so it never rounds down to zero pixels. At density
        // 1.0, 0.5px becomes 1px; at 3.0, 1.5px becomes 2px.
        collectionsView.addItemDecoration(itemDecoration);

        observeCollections();

        addCollection.setOnFocusChangeListener(new CollectionFocusChangeListener(this));
        addCollection.setOnEditorActionListener(new CollectionNameEditorListener(this));
    }

    /**
     * Picks the path from what is on disk. File.length() returns 0 for a missing file, so a
     * missing or empty gray.png sends the board through loadBoard with a callback holding the item
     * instead of saving directly.
     */
    public final void prepareCollection(BoardCollection item) {
        String gray = "gray.png";
        boolean exists = boardsRepository.getBoardDirectory(boardId).exists()
                && new File(boardsRepository.getBoardDirectory(boardId), gray).length() > 0L;

        if (exists) {
            saveCollection(item);
        } else {
            boardsRepository.loadBoard(boardId, new BoardLoadCallback(this, item));
        }
    }

    @SuppressLint("CheckResult")
    public final void observeCollections() {
        // A limit of Integer.MAX_VALUE asks for every collection from the cursor onward in one
        // request. Emissions are moved to the main thread before any view code sees them.
        Observable stream = collectionService.loadCollections(
            collections.cursor, Integer.MAX_VALUE)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // The add handler sees every emission, including ones the predicate then drops.
        // flatMapSingle subscribes to the mapped Singles concurrently, so results can reach the
        // consumer in a different order than the items arrived.
        Observable filtered = stream
            .doOnNext(new CollectionChoiceAddHandler(this))
            .filter(new CollectionChoicePredicate(this))
            .flatMapSingle(new BoardCollectionMapper(this));

        // Dispose the subscription when the activity is destroyed.
        ((com.uber.autodispose.ObservableSubscribeProxy) filtered.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                Lifecycle.Event.ON_DESTROY))))
            .subscribe(new CollectionsLoadConsumer(this), (Consumer<Throwable>) timber.log.Timber::e);
    }

    /**
     * Routes the toolbar's up action through back handling, so both paths end in finish and its
     * fade transition.
     */
    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Every call to finish, including back and close, gets the same fade pair as launch.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in_decelerated,
            R.anim.activity_fade_out_decelerated);
    }
    
    @SuppressLint({"CheckResult", "AutoDispose"})
    public final void saveCollection(BoardCollection item) {
        // The filter callable runs with the collection repository and board id, on the scheduler
        // chosen by SingleIoTransformer. Its list is flattened, each element is passed through
        // CollectionRemoveFunction, and the results are gathered again by toList. toList emits
        // only after every inner observable completes. CollectionBoardFunction then turns that
        // list into the final Completable, and success navigates back while failure goes to the
        // error consumer.
        Single.fromCallable(new BoardCollectionFilter(
            collectionService, boardId
        ))
            .compose(SingleIoTransformer.instance)
            .toObservable()
            .flatMapIterable(ListPassThroughFunction.INSTANCE)
            .flatMap(new CollectionRemoveFunction(this, item))
            .toList()
            .flatMapCompletable(new CollectionBoardFunction(this, item))
            .subscribe(new NavigateBackAction(this),
                new CollectionErrorConsumer(this));
    }
}
