/*
 * Completes a pending single with the board whose id matches the fragment's BOARD_ID argument,
 * once the view model's board map arrives. It detaches itself on the first non-null map, so at
 * most one result is emitted per registration.
 */
package sandbox.art.sandbox.activities.fragments.drawing;

import androidx.lifecycle.Observer;

import io.reactivex.SingleEmitter;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

import sandbox.art.sandbox.repositories.entities.Board;

public class BoardObserver implements Observer {
        public final HintGameFragment owner;
        public final SingleEmitter emitter;

        public BoardObserver(HintGameFragment owner, SingleEmitter emitter) {
            this.owner = owner;
            this.emitter = emitter;
        }

    @Override
    public void onChanged(Object o) {
        // A null map is ignored and the observer stays attached, waiting for the next value.
        Map<String, Board> boardMap = (Map<String, Board>) o;
        if (boardMap != null) {
            owner.viewModel.boardsData.removeObserver(this);
            owner.board = boardMap.get(owner.getArguments().getString("BOARD_ID"));
            if (owner.board != null) {
                emitter.onSuccess(owner.board);
            } else {
                Throwable error = new Throwable("Board not found!");
                // tryOnError returns false when the single is already disposed, so the error goes
                // to the global RxJava handler and is not dropped.
                if (!emitter.tryOnError(error)) {
                    RxJavaPlugins.onError(error);
                }
            }
        }
    }
}
