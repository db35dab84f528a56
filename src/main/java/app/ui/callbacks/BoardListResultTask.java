/*
 * Runnable that merges one BoardListResult into a HintsBoardsFragment on the UI thread, as posted
 * by ThreadHopResult. A null result only reports loading through the callback and may show retry.
 * Otherwise the source type decides the loading flag and footer. A non-empty, error-free result
 * either resets the list or, when its first board matches the adapter's first, keeps the list and
 * picks a scroll target. Error-free API results also schedule the next delayed refresh. Paging and
 * source-type state are updated for every non-null result, even one carrying an error.
 */
package app.ui.callbacks;

import java.util.List;

import app.boards.BoardListResult;
import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import app.ui.callbacks2.ToggleCallbacks;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardListResultTask implements Runnable {
    public final HintsBoardsFragment presenter;
    public final BoardListResult result;
    public final ToggleCallbacks callback;
    public final Throwable error;

    public BoardListResultTask(HintsBoardsFragment presenter, BoardListResult result, ToggleCallbacks callback, Throwable th) {
        this.presenter = presenter;
        this.result = result;
        this.callback = callback;
        this.error = th;
    }

    @Override
    public final void run() {
        HintsBoardsFragment lifecycleable = this.presenter;
        BoardListResult boardListResult = this.result;
        ToggleCallbacks appCompatActivity = this.callback;
        Throwable th = this.error;
        // Both fields are reset first. lastRefreshTime is stamped again below only for an
        // error-free API result.
        lifecycleable.lastRefreshTime = 0;
        lifecycleable.refreshPending = false;
        // A null result skips every list update and always passes true to onLoadingChanged.
        if (boardListResult == null) {
            appCompatActivity.onLoadingChanged(true);
            // Retry is shown only when loading is still flagged and the adapter holds no boards at
            // all.
            if (lifecycleable.isLoading && lifecycleable.adapter.getBoardsCount() == 0) {
                lifecycleable.showRetry();
            }

        } else {
            // Passes false for API results and true for any other source type.
            appCompatActivity.onLoadingChanged(boardListResult.sourceType != BoardsRepository.BoardListsSourceType.API);
            if (boardListResult.sourceType == BoardsRepository.BoardListsSourceType.API) {
                lifecycleable.adapter.setFooter(null);
            }

            if (th == null) {
                // An empty items list leaves the adapter untouched. Only the refresh scheduling
                // below still runs.
                if (boardListResult.items.size() > 0) {
                    // CLEAR_ALL_PREVIOUS always replaces the list and resets pageOffset to 1,
                    // whatever the current contents are.
                    if (boardListResult.action == BoardsRepository.BoardListsAction.CLEAR_ALL_PREVIOUS) {
                        lifecycleable.pageOffset = 1;
                        lifecycleable.resetWithResult(boardListResult);
                    } else {
                        List<Board> newItems = boardListResult.items;
                        List<ListItem> currentItems = lifecycleable.adapter.items;
                        boolean matching = false;
                        // Only the first new board is compared with the first adapter item. A
                        // first item that is not a BoardItem counts as no match.
                        if (newItems.size() > 0 && currentItems.size() > 0) {
                            Board newBoard = newItems.get(0);
                            ListItem currentItem2 = currentItems.get(0);
                            Board currentBoard;
                            if (currentItem2 instanceof BoardItem) {
                                currentBoard = ((BoardItem) currentItem2).board;
                            } else {
                                currentBoard = null;
                            }


                            matching = currentBoard != null && newBoard.isEqualToBoard(currentBoard);
                        }
                        // A match means the result's head already leads the list, so the list is
                        // kept. Any other case replaces it through resetWithResult.
                        if (matching) {
                            // For feed-v1 results with no pending target, this walks the adapter
                            // from the end to the last board lacking the SIMILAR property and
                            // records its id.
                            if (boardListResult.isFeedV1() && lifecycleable.pendingTargetId == null) {
                                List<ListItem> items = lifecycleable.adapter.items;
                                String nextTargetId = null;
                                if (items != null) {

                                    // Example: for items [A, B with SIMILAR, a non-board item],
                                    // the walk starts at index 2, skips the non-board item and B,
                                    // and stops at A.
                                    int index = items.size() - 1;

                                    while (index >= 0) {
                                        ListItem currentItem3 = lifecycleable.adapter.items.get(index);
                                        if (currentItem3 instanceof BoardItem) {
                                            Board currentBoard2 = ((BoardItem) currentItem3).board;
                                            if (!currentBoard2.hasProperty(Board.Property.SIMILAR)) {
                                                nextTargetId = currentBoard2.getId();
                                                break;
                                            } else {
                                                index--;
                                            }
                                        } else {
                                            index--;
                                        }
                                    }
                                }
                                lifecycleable.pendingTargetId = nextTargetId;
                                // restoreCursor is raised only when a target was found. If every
                                // board is SIMILAR, pendingTargetId stays null.
                                if (nextTargetId != null) {
                                    lifecycleable.restoreCursor = true;
                                }
                            }
                        } else {
                            lifecycleable.resetWithResult(boardListResult);
                        }
                    }
                    // onListChanged runs for every non-empty, error-free result, whichever branch
                    // handled it.
                    lifecycleable.onListChanged();
                }

                // Only error-free API results schedule the next refresh and stamp lastRefreshTime
                // with the current wall-clock time.
                if (boardListResult.sourceType == BoardsRepository.BoardListsSourceType.API) {
                    lifecycleable.scheduleDelayedRefresh();
                    lifecycleable.lastRefreshTime = System.currentTimeMillis();
                }
            }
            // hasMorePages follows isFeedV2 and sourceType is stored even when the result carries
            // an error.
            lifecycleable.hasMorePages = boardListResult.isFeedV2();
            lifecycleable.sourceType = boardListResult.sourceType;
            // This is the same retry check as in the null branch, now run after the list may have
            // been filled.
            if (lifecycleable.isLoading && lifecycleable.adapter.getBoardsCount() == 0) {
                lifecycleable.showRetry();
            }
        }
    }
}
