/*
 * Maps a Hints object to a Single that pairs the hints with their boards for a
 * HintsBoardsFragment. Hints without a board are dropped. Each other hint passes BoardHintHandler,
 * becomes a board through HintBoardMapper, and gets its preview and repository update from
 * BoardPreviewConsumer, all observed on the single scheduler. The boards are then collected into a
 * list and paired with the hints by HintsPairMapper.
 */
package app.ui.callbacks;

import java.util.Objects;

import io.reactivex.functions.Function;
import sandbox.art.sandbox.repositories.entities.Hints;

public final class HintsBoardsLoader implements Function {
    public final HintsBoardsFragment fragment;

    public HintsBoardsLoader(HintsBoardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object obj) {
        HintsBoardsFragment hintsBoardsFragment = this.fragment;
        Hints hints = (Hints) obj;

        Objects.requireNonNull(hintsBoardsFragment);
        return io.reactivex.Observable
                .just(hints.getItems())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.single())
                .flatMapIterable(ListUnwrapper.INSTANCE)
                .filter(hint -> ((Hints.Hint) hint).getBoard() != null)
                .doOnNext(new BoardHintHandler(hintsBoardsFragment))
                .flatMap(new HintBoardMapper(hintsBoardsFragment))
                .doOnNext(new BoardPreviewConsumer(hintsBoardsFragment))
                .toList()
                .map(new HintsPairMapper(hints));
    }
}
