/*
 * flatMap step of the animated share: it turns the exported GIF file into the upload Single for
 * the action's board.
 */
package app.board.actions;

import java.io.File;

public final class ShareImageFunction implements io.reactivex.functions.Function {
    public final ShareImageAction action;

    public ShareImageFunction(ShareImageAction action) {
        this.action = action;
    }

    @Override
    public final Object apply(Object object) {
        File file = (File) object;
        return action.storage.uploadBoard(action.board, file);
    }
}
