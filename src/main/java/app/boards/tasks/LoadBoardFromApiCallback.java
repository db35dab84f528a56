/*
 * Receives the restricted API client for a LoadBoardContentTask. Unless an error is reported, it
 * requests the task's board by id and stores the call on the task, so cancelling the task cancels
 * the request. BoardLoadCallback handles the response.
 */
package app.boards.tasks;

import app.api.client.ApiCallback;

import app.boards.index.load.BoardLoadCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class LoadBoardFromApiCallback implements ApiCallback {
    public final LoadBoardContentTask task;

    public LoadBoardFromApiCallback(LoadBoardContentTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(Object result, Throwable error) {
        SandboxRestrictedAPI api = (SandboxRestrictedAPI)result;
        if (error != null) {
            this.task.callback.onResult(null, error);
        } else {
            this.task.pendingCall = api.getBoard(this.task.board.getId());
            this.task.pendingCall.enqueue(new BoardLoadCallback(this.task.repository, this.task.callback, this.task.executor));
        }
    }
}
