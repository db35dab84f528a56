package app.ui.callbacks;

import androidx.lifecycle.Lifecycle;

import java.util.List;
import java.util.Objects;

import app.boards.BoardListResult;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandboyksksb.R;

public final class BoardsSearchConsumer implements Consumer {

    public final SearchBoardsFragment fragment;

    public BoardsSearchConsumer(SearchBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        SearchBoardsFragment searchBoardsFragment = this.fragment;
        BoardListResult result = (BoardListResult) object;
        Objects.requireNonNull(searchBoardsFragment);

        // An empty page shows the empty-search message instead of appending items. pendingTargetId
        // still takes the result's startId in both cases.
        if (result.boards.size() == 0) {
            searchBoardsFragment.adapter.setTopMessage(searchBoardsFragment.getString(R.string.boards_list_empty_search_result));
        } else {
            searchBoardsFragment.adapter.appendItems(searchBoardsFragment.toAdapterItems(result));
        }
        searchBoardsFragment.pendingTargetId = result.startId;

        // Load the found boards (up to 10 at once) and refresh their items until the fragment is destroyed.
        List ids = result.getBoardIds();
        g.c.v single = new g.c.f0.e.d.n<>(ids)
                .o(ListPassThroughMapper.INSTANCE)
                .l(new SearchBoardLoader(searchBoardsFragment), 10)
                .s(g.c.c0.a.a_2.a())
                .i((Consumer<Board>) board -> searchBoardsFragment.updateBoardItem(board), g.c.f0.b.a_2.d, g.c.f0.b.a_2.c, g.c.f0.b.a_2.c)
                .A();
        // The subscription lasts until ON_DESTROY of this fragment. The final list is dropped,
        // because each board was already applied to its item one by one.
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        ((e.l.a.r) e.b.b.a.a_2.c(searchBoardsFragment.getLifecycle(), new e.l.a.s.b.b_2.a_2(event), single))
                .a(ListNoOpConsumer.INSTANCE, (Consumer<Throwable>) m.a.a_2::c);
    }
}
