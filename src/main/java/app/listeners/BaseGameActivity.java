/*
 * Hosts the game screens in two stacked containers, game_fragment and record_fragment, and
 * switches between them with replace transactions whose back-stack entry name matches the fragment
 * tag ("COLORING" or "RECORD"). Because of that pairing, onBackPressed can find the top fragment
 * from the last entry's name and let it handle back before the default handling runs. Requests to
 * open a board from a board list are passed to GameLauncher with this activity as host, while
 * record cards and "also like" picks build a ColoringGameFragment here. The two containers'
 * elevations are swapped so the one just shown draws on top. getGameFragment is how the attach and
 * detach callbacks reach the running game, including one inside a hints pager tagged "HINTS".
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.transition.Fade;

import java.util.Objects;

import app.image.AppUtils;
import app.drawing.callbacks.GameLauncher;
import app.drawing.callbacks.GameNavigator;
import app.game.action.ServerBackAction;
import app.ui.callbacks2.RecordFragmentCallback;

import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.activities.fragments.GamePagerFragment;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.ServerBoardGameFragment;
import sandbox.art.sandbox.activities.fragments.transition.RecordCard;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.user_events.entety.ChanelType;
import sandbox.art.sandboyksksb.R;

public abstract class BaseGameActivity extends BaseActivity implements GameNavigator, CommonGameFragment.GameFragmentListener, ColoringGameFragment.OnAlsoLikeBoardClickListener, RecordFragmentCallback, RecordFragment.RecordFragmentListener {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Shows a record fragment over the game. Only one record fragment may be present, so if one
     * tagged RECORD is already found the call does nothing.
     */
    @Override
    public void onRecordAttached(RecordFragment recordFragment) {
        if (getSupportFragmentManager().findFragmentByTag("RECORD") != null) {
            return;
        }

        // The record fades in over 300 ms, and raising its container above the game container
        // keeps the fading view on top.
        recordFragment.setEnterTransition(new Fade(Fade.MODE_IN).setDuration(300));
        AppUtils.setElevation(findViewById(R.id.record_fragment), 1.0F);
        AppUtils.setElevation(findViewById(R.id.game_fragment), 0.0F);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The entry is named like the tag so that onBackPressed, which looks up fragments by the
        // last entry's name, reaches this record fragment.
        transaction.addToBackStack("RECORD");
        transaction.replace(R.id.record_fragment, recordFragment, "RECORD");
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, so the change can be missing after a restore; the other commits here behave
        // the same way.
        transaction.commitAllowingStateLoss();
    }

    /**
     * A fragment attached over the game marks the game as hidden, and onFragmentDetached marks it
     * visible again. Both do nothing when getGameFragment finds no game.
     */
    @Override
    public void onFragmentAttached() {
        CommonGameFragment gameFragment = getGameFragment();
        if (gameFragment != null) {
            gameFragment.onGameVisibilityChanged(false);
        }
    }

    @Override
    public void onFragmentDetached() {
        CommonGameFragment gameFragment = getGameFragment();
        if (gameFragment != null) {
            gameFragment.onGameVisibilityChanged(true);
        }
    }

    @Override
    public boolean isPlaceholderEnabled() {
        return GameLauncher.isPreLollipop(this);
    }

    /**
     * The placeholder, launch and refresh calls below only forward to GameLauncher with this
     * activity as host. refreshBoard opens the free-drawing game for the given board id.
     */
    @Override
    public GameNavigator.Placeholder getPlaceholder(String boardId, BoardsListFragment boardsListFragment) {
        return GameLauncher.createPlaceholder(this, boardId, boardsListFragment);
    }

    @Override
    public void openBoardGame(Board board, ChanelType chanelType, BoardsListFragment boardsListFragment, boolean flag, boolean secondFlag, boolean thirdFlag) {
        GameLauncher.launchBoard(this, board, chanelType, boardsListFragment, flag, secondFlag, thirdFlag);
    }

    @Override
    public void openHardBoard(String boardId, ChanelType chanelType, BoardsListFragment boardsListFragment, boolean flag, boolean secondFlag) {
        GameLauncher.launchHardColoringGame(this, boardId, chanelType, boardsListFragment, flag, secondFlag);
    }

    @Override
    public void openColoringBoard(String boardId, ChanelType chanelType, BoardsListFragment boardsListFragment, boolean flag, boolean secondFlag, boolean thirdFlag) {
        GameLauncher.launchColoringGame(this, boardId, chanelType, boardsListFragment, flag, secondFlag, thirdFlag);
    }

    @Override
    public void openSecretBoard(String boardId, ChanelType chanelType, BoardsListFragment boardsListFragment, boolean flag, boolean secondFlag) {
        GameLauncher.launchSecretGame(this, boardId, chanelType, boardsListFragment, flag, secondFlag);
    }

    @Override
    public void refreshBoard(String boardId, BoardsListFragment boardsListFragment) {
        GameLauncher.launchFreeDrawingGame(this, boardId, boardsListFragment);
    }

    /**
     * Game back, game stop and record close all go through onBackPressed, so the same order of
     * checks applies to each of them.
     */
    @Override
    public void onGameBack() {
        onBackPressed();
    }

    @Override
    public void onGameStop() {
        onBackPressed();
    }

    @Override
    public void onRecordClosed() {
        onBackPressed();
    }

    /**
     * Replaces the running coloring game with the board picked from the "also like" list and tags
     * the new game with the ALSO_LIKE_BOTTOM channel.
     */
    @Override
    public void onBoardSelected(String boardId, boolean lastOpened, boolean swapState, Bitmap grayBitmap, Bitmap userBitmap) {
        // Nothing happens unless the activity is resumed, so a pick that arrives while the
        // activity is paused is dropped.
        if (!this.resumed) {
            return;
        }
        ColoringGameFragment newInstance = ColoringGameFragment.newInstance(boardId, ChanelType.ALSO_LIKE_BOTTOM, grayBitmap, userBitmap, swapState, lastOpened, false);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("COLORING");
        if (fragment != null) {
            // The outgoing coloring fragment fades out over 300 ms as it leaves.
            fragment.setReturnTransition(new Fade(2).setDuration(300));
        }
        // popBackStack only queues the pop. The pop still runs before the commit below because
        // both go through the same queue, so the old COLORING entry is removed and the new one
        // takes its place instead of being stacked on top.
        getSupportFragmentManager().popBackStack();
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.game_fragment, newInstance, "COLORING");
        transaction.addToBackStack("COLORING");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens a game fragment unless a COLORING fragment is already shown.
     */
    @Override
    public void showFragment(CommonGameFragment commonGameFragment) {
        if (getSupportFragmentManager().findFragmentByTag("COLORING") != null) {
            return;
        }
        // Example: a fragment whose boardsListFragment is null gets the fade animations, while one
        // that has a boardsListFragment gets 0 for both, which means no animation.
        int enterAnim = R.anim.activity_fade_in;
        int exitAnim = R.anim.activity_fade_out;
        // A fragment opened from a record card runs its own transition.
        if (commonGameFragment.boardsListFragment != null) {
            enterAnim = 0;
            exitAnim = 0;
        }
        openGameFragment(commonGameFragment, enterAnim, exitAnim);
    }

    /**
     * The COLORING check is repeated here because this method is public and can be called without
     * going through showFragment.
     */
    public void openGameFragment(CommonGameFragment commonGameFragment, int enterAnim, int exitAnim) {
        if (getSupportFragmentManager().findFragmentByTag("COLORING") != null) {
            return;
        }

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("COLORING");
        // The four arguments are enter, exit, pop-enter and pop-exit. So enterAnim plays when this
        // fragment appears, and exitAnim plays only when the fragment leaves through a back-stack
        // pop.
        transaction.setCustomAnimations(enterAnim,
                0,
                0,
                exitAnim);
        transaction.replace(R.id.game_fragment, commonGameFragment, "COLORING");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the running game: the COLORING fragment if it is a CommonGameFragment, otherwise the
     * current hint fragment of a GamePagerFragment tagged HINTS, otherwise null. The hint lookup
     * can also return null.
     */
    public final CommonGameFragment getGameFragment() {
        Fragment coloringFragment = getSupportFragmentManager().findFragmentByTag("COLORING");
        if (coloringFragment instanceof CommonGameFragment) {
            return (CommonGameFragment) coloringFragment;
        }
        Fragment hintsFragment = getSupportFragmentManager().findFragmentByTag("HINTS");
        if (hintsFragment instanceof GamePagerFragment) {
            return ((GamePagerFragment) hintsFragment).getCurrentHintFragment();
        }
        return null;
    }

    /**
     * Opens a coloring game from a record card. The board id, the card state and the channel go
     * into the fragment arguments.
     */
    @Override
    public void openBoardTransition(String boardId, RecordCard.CardState cardState, ChanelType chanelType) {
        ColoringGameFragment coloringGameFragment = new ColoringGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BOARD_ID", boardId);
        bundle.putParcelable("RECORD_TRANSITION", cardState);
        bundle.putSerializable("USER_EVENT_CHANEL_TYPE", chanelType);
        coloringGameFragment.setArguments(bundle);
        // Below API level 21 the fragment is told to skip its transition.
        if (Build.VERSION.SDK_INT < 21) {
            coloringGameFragment.skipTransition = true;
        }
        Fragment recordFragment = getSupportFragmentManager().findFragmentByTag("RECORD");
        if (recordFragment != null) {
            // The record fragment fades out over 900 ms as it is popped below.
            recordFragment.setReturnTransition(new Fade(2).setDuration(900));
        }
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        String popTag = "HINTS";
        Fragment hintsFragment = fragmentManager.findFragmentByTag("HINTS");

        // If a hints pager is present, its animation is turned off and the pop goes back to the
        // HINTS entry; otherwise it goes back to the COLORING entry.
        if (hintsFragment instanceof GamePagerFragment) {
            ((GamePagerFragment) hintsFragment).animationEnabled = false;
        } else {
            popTag = "COLORING";
        }
        // Pop the back stack down to the hints or coloring screen.
        androidx.fragment.app.FragmentManager fragmentManagerImpl = getSupportFragmentManager();
        // Pending transactions run first, so queued entries, such as a record push still waiting
        // to commit, are on the stack when the pop looks for the name.
        fragmentManagerImpl.executePendingTransactions();
        // Flag 1 is POP_BACK_STACK_INCLUSIVE: the named entry and every entry above it are
        // removed, and if no entry has that name nothing is popped. Example: with [COLORING,
        // RECORD] and no pager, both entries go, and the new COLORING is pushed onto an empty
        // stack.
        fragmentManagerImpl.popBackStackImmediate(popTag, 1);

        // The game container is raised back above the record container so the new game draws on
        // top.
        AppUtils.setElevation(findViewById(R.id.record_fragment), 0.0F);
        AppUtils.setElevation(findViewById(R.id.game_fragment), 1.0F);

        androidx.fragment.app.FragmentManager transactionManager = getSupportFragmentManager();
        Objects.requireNonNull(transactionManager);
        androidx.fragment.app.FragmentTransaction transaction = transactionManager.beginTransaction();
        transaction.replace(R.id.game_fragment, coloringGameFragment, "COLORING");
        transaction.addToBackStack("COLORING");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Lets the top fragment handle back before the default handling. The checks run in this order,
     * and each branch that handles back returns, so only the first match acts.
     */
    @Override
    @SuppressLint({"CheckResult"})
    public void onBackPressed() {
        String tag = null;
        // The top entry's name is used as the fragment tag. With an empty back stack the name
        // stays null.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            tag = ((androidx.fragment.app.FragmentManager.BackStackEntry) getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1)).getName();
        }
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment instanceof FreeDrawingGameFragment) {
            FreeDrawingGameFragment freeDrawingGameFragment = (FreeDrawingGameFragment) currentFragment;
            // A visible alignment layout (visibility 0 is VISIBLE) is cancelled, and the screen
            // stays open.
            if (freeDrawingGameFragment.alignmentLayout.getVisibility() == 0) {
                freeDrawingGameFragment.onClickAlignmentCancel();
                return;
            }
        }

        if (currentFragment instanceof ServerBoardGameFragment) {
            ServerBoardGameFragment serverBoardGameFragment = (ServerBoardGameFragment) currentFragment;
            if (serverBoardGameFragment.canShowPurchaseScreen()) {
                // When the purchase screen can be shown, a ServerBackAction for the fragment is
                // stored in mPendingDisposable2 before the purchase activity starts, and back goes
                // no further.
                serverBoardGameFragment.mPendingDisposable2 = new ServerBackAction(serverBoardGameFragment);
                serverBoardGameFragment.startPurchaseActivity();
                return;
            }
        }

        // The same purchase check is applied to the hint fragment that a pager is currently
        // showing.
        if (currentFragment instanceof GamePagerFragment) {
            GamePagerFragment gamePagerFragment = (GamePagerFragment) currentFragment;
            ServerBoardGameFragment currentHintFragment = gamePagerFragment.getCurrentHintFragment();
            if (currentHintFragment != null && currentHintFragment.canShowPurchaseScreen()) {
                ServerBoardGameFragment currentHintFragment2 = gamePagerFragment.getCurrentHintFragment();
                if (currentHintFragment2 != null) {
                    currentHintFragment2.mPendingDisposable2 = new ServerBackAction(currentHintFragment2);
                    currentHintFragment2.startPurchaseActivity();
                }
                return;
            }
        }

        if (currentFragment instanceof CommonGameFragment) {
            // Any other game fragment plays its exit transition, and doFinally runs BoardAdapter
            // after the transition completes or fails. The subscription is disposed on ON_DESTROY,
            // and any error is logged through Timber.
            io.reactivex.Completable exitCompletable = ((CommonGameFragment) currentFragment).getExitTransition().doFinally(new BoardAdapter(this));
            Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
            Lifecycle lifecycle = getLifecycle();
            Lifecycle.Event untilEvent = event;
            ((com.uber.autodispose.CompletableSubscribeProxy) exitCompletable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, untilEvent)))).subscribe(NoopRunnable.INSTANCE, timber.log.Timber::e);
            return;
        }

        // A record fragment fades out over 300 ms and its entry is popped.
        if (currentFragment instanceof RecordFragment) {
            currentFragment.setReturnTransition(new Fade(2).setDuration(300));
            getSupportFragmentManager().popBackStack();
            return;
        }

        // Any other top fragment falls through to the inherited back handling.
        super.onBackPressed();
    }
}
