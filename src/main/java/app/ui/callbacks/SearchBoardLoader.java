package app.ui.callbacks;

import io.reactivex.functions.Function;

/**
 * Maps a found board id to that board from the fragment's boards repository.
 */
public final class SearchBoardLoader implements Function {
    public final SearchBoardsFragment fragment;

    public SearchBoardLoader(SearchBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object obj) {
        return fragment.boardsRepository.getBoard((String) obj).toObservable();
    }
}
