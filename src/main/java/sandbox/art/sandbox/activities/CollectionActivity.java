/*
 * Hosts a CollectionBoardsFragment for the collection and lets the user rename or delete it from
 * the toolbar. The title has two modes: a label with description, or editTitle with the gray
 * overlay; focus on editTitle marks editing, and showKeyboard, closeTitleEditor and finishEditing
 * switch the views and menu items between them. saveTitle changes the shared collection object and
 * then persists it through a Completable that is disposed on destroy. Registration with
 * ClientHolder from onResume to onDestroy lets onCollectionEvent keep collection current and close
 * the screen when it is removed.
 */
package sandbox.art.sandbox.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Completable;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.boards.BoardCollectionMapper;
import app.boards.BoardCollectionRepository;
import app.boards.CollectionUpdateCallable;
import app.core.ClientHolder;
import app.image.AppUtils;
import app.listeners.BaseGameActivity;
import app.listeners.CollectionBackClickListener;
import app.listeners.CollectionColoringRunnable;
import app.listeners.CollectionEditTitleListener;
import app.listeners.CollectionEditorActionListener;
import app.listeners.CollectionNoopRunnable;
import app.listeners.CollectionToolbarMenuListener;
import app.ui.callbacks.CollectionBoardsFragment;
import app.ui.dialogs.BoardContext;
import app.ui.dialogs.CallableClickListener;
import app.ui.dialogs.DismissDialogListener;
import app.ui.dialogs.LoadBoardsCallable;

import sandbox.art.sandbox.events.BoardCollectionEvent;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandboyksksb.R;

/**
 * One collection's boards, opened from ColoredBoardsFragment with the collection under the
 * "COLLECTION" extra. The toolbar title can be renamed in place, and the collection can be deleted;
 * boards open in the game containers of BaseGameActivity.
 */
public class CollectionActivity extends BaseGameActivity {

    public static final int REQUEST_CODE = 402;

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.title) public TextView title;
    @BindView(R.id.description) public TextView description;
    @BindView(R.id.close_button) public ImageButton closeButton;
    @BindView(R.id.title_text_layout) public LinearLayout titleTextLayout;
    @BindView(R.id.edit_title) public AppCompatEditText editTitle;
    @BindView(R.id.gray_overlay) public View grayOverlay;

    // The rename item; hidden while the title editor has focus.
    public MenuItem searchMenuItem;
    public MenuItem saveMenuItem;

    /**
     * Taken from the intent in onCreate; saveTitle changes it in place and a matching update event
     * replaces it.
     */
    public BoardCollection collection;
    public BoardCollectionRepository collectionsRepository;

    /**
     * The save item is enabled only while the edited title is valid.
     */
    public static class TitleTextWatcher implements TextWatcher {
        public final CollectionActivity activity;

        public TitleTextWatcher(CollectionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Null until onCreateOptionsMenu runs, so edits before the menu exists change nothing.
            if (activity.saveMenuItem != null) {
                activity.saveMenuItem.setEnabled(activity.isTitleValid());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);

        // The extra must be present: getSerializableExtra returns null without it and
        // title.setText below would then throw.
        collection = (BoardCollection) getIntent().getSerializableExtra("COLLECTION");
        collectionsRepository = AppUtils.getDraftStore(getApplicationContext());

        // The bound title and description views stand in for the action bar's own title, so its
        // title and home displays are turned off.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        title.setText(collection.getName());
        description.setText(getString(R.string.collections_title));
        closeButton.setOnClickListener(new CollectionBackClickListener(this));
        // A tap on the overlay ends editing the same way the close button does.
        grayOverlay.setOnClickListener(new CollectionBackClickListener(this));
        editTitle.setOnEditorActionListener(new CollectionEditorActionListener(this));

        // On a restore the fragment manager brings the list back by itself.
        if (savedInstanceState == null) {
            CollectionBoardsFragment fragment = new CollectionBoardsFragment();
            // The row count comes from the saved grid view mode.
            fragment.setItemsPerRowArgument(AppUtils.getGridSettings(getApplicationContext()).getViewMode());
            // Put after setItemsPerRowArgument, which replaces the whole bundle.
            fragment.getArguments().putSerializable("COLLECTION", collection);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.boards_fragment, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The three items are built in code on each menu creation; only save starts hidden.
        searchMenuItem = menu.add(R.string.layout_user_name);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchMenuItem.setOnMenuItemClickListener(new CollectionEditTitleListener(this));

        saveMenuItem = menu.add(R.string.layout_save);
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // showKeyboard shows it once the editor has focus, and closeTitleEditor hides it again.
        saveMenuItem.setVisible(false);
        saveMenuItem.setOnMenuItemClickListener(new CollectionToolbarMenuListener(this));

        MenuItem removeMenuItem = menu.add(R.string.boards_list_action_remove);
        removeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        removeMenuItem.setOnMenuItemClickListener(item -> {
            confirmDelete();
            return true;
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so the check keeps the activity from
        // registering twice; unregistering happens only in onDestroy, so events still arrive while
        // the screen is paused or stopped.
        if (!ClientHolder.getInstance().isRegistered(this)) {
            ClientHolder.getInstance().register(this);
        }
        // Stops the game music once no coloring screen is left over this list.
        new Handler(Looper.getMainLooper()).post(new CollectionColoringRunnable(this));
    }

    @Override
    public void onDestroy() {
        ClientHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(final BoardCollectionEvent event) {
        // Events for other collections are ignored; Objects.equals lets either id be null without
        // throwing.
        if (collection == null || !Objects.equals(collection.getId(), event.collectionId)) {
            return;
        }

        // REMOVE closes the screen; other actions replace the local copy only when they carry a
        // collection.
        if (event.action == BoardCollectionEvent.Action.REMOVE) {
            finish();
        } else if (event.collection != null) {
            collection = event.collection;
            // While editing, the hidden label keeps the old name, and finishEditing copies that
            // label back into the editor.
            if (!editTitle.hasFocus()) {
                title.setText(collection.getName());
            }
        }
    }

    public final boolean isTitleValid() {
        // A name of only spaces is invalid, e.g. "  " trims to length 0.
        return editTitle.getText() != null && editTitle.getText().toString().trim().length() > 0;
    }

    /**
     * Stores the new name and asks the sync service to send the change.
     */
    @SuppressLint("CheckResult")
    public final void saveTitle() {
        // saveTitle itself does not call isTitleValid; the trimmed text is what gets stored and
        // shown.
        String name = editTitle.getText().toString().trim();
        // The name changes on the shared object and on screen before the repository write is
        // subscribed.
        collection.setName(name);
        title.setText(name);

        // AutoDispose disposes the write if the activity reaches ON_DESTROY first; errors are only
        // logged through Timber, and completion runs CollectionNoopRunnable.
        Completable update = Completable.fromCallable(new CollectionUpdateCallable(collectionsRepository, collection))
                .compose(new BoardCollectionMapper(collection.getId()));
        ((com.uber.autodispose.CompletableSubscribeProxy) update.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(getLifecycle(),
                Lifecycle.Event.ON_DESTROY))))
                .subscribe(CollectionNoopRunnable.instance, timber.log.Timber::e);
    }

    /**
     * Drops the edited text and leaves the editor.
     */
    public final void finishEditing() {
        // The editor is reset from the shown title so that the next edit starts from the current
        // name.
        editTitle.setText(title.getText());
        closeTitleEditor();
    }

    /**
     * Undoes CollectionEditTitleListener: the title and description come back, and the keyboard and
     * overlay go away.
     */
    public final void closeTitleEditor() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTitle.getWindowToken(), 0);
        // Clearing focus ends editing for the hasFocus checks in onBackPressed, onCollectionEvent
        // and showKeyboard.
        editTitle.clearFocus();
        editTitle.setVisibility(View.GONE);
        titleTextLayout.setVisibility(View.VISIBLE);
        description.setVisibility(View.VISIBLE);
        grayOverlay.setVisibility(View.GONE);
        // Both items are set together in onCreateOptionsMenu, so checking one covers the other;
        // before the menu exists only the views change.
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(true);
            saveMenuItem.setVisible(false);
        }
    }

    public final void showKeyboard() {
        // Does nothing unless the editor already has focus; the save item is enabled here from the
        // current text, e.g. disabled for a blank name.
        if (editTitle.hasFocus()) {
            if (saveMenuItem != null) {
                saveMenuItem.setVisible(true);
                saveMenuItem.setEnabled(isTitleValid());
            }
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editTitle, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The collection goes only after a confirmation; its REMOVE event then closes this screen.
     */
    public final void confirmDelete() {
        BoardContext menu = new BoardContext(this, collection, collectionsRepository);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirmation_dialog_text);
        // Only the positive button runs LoadBoardsCallable on the BoardContext built for this
        // collection and repository.
        builder.setPositiveButton(R.string.confirmation_dialog_positive, new CallableClickListener(new LoadBoardsCallable(menu)));
        builder.setNegativeButton(R.string.confirmation_dialog_negative, DismissDialogListener.INSTANCE);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the title editor.
        if (editTitle.hasFocus()) {
            // Unsaved text is dropped; a second back press then leaves the activity.
            finishEditing();
            return;
        }
        super.onBackPressed();
    }
}
