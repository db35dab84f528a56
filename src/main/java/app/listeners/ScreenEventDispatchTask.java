/*
 * Notifies every listener registered on the board session, passing the session's board. The board
 * field is read again for each listener, so a change made by one listener is seen by the next.
 */
package app.listeners;

import app.board.BoardListener;
import app.board.BoardSession;

import java.util.Iterator;

public final class ScreenEventDispatchTask implements Runnable {
    public final BoardSession session;

    public ScreenEventDispatchTask(BoardSession boardSession) {
        this.session = boardSession;
    }

    @Override
    public final void run() {
        BoardSession boardSession = this.session;
        Iterator it = boardSession.listeners.iterator();
        while (it.hasNext()) {
            ((BoardListener) it.next()).onBoardChanged(boardSession.board);
        }
    }
}
