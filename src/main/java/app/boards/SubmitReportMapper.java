/*
 * Function that submits a report for a board through the restricted API. It passes the stored
 * reason, comment and request body.
 */
package app.boards;

import okhttp3.RequestBody;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class SubmitReportMapper implements Function {
    public final String boardId;
    public final String reason;
    public final String comment;
    public final RequestBody body;

    public SubmitReportMapper(String boardId,
                              String reason,
                              String comment,
                              RequestBody body) {
        this.boardId = boardId;
        this.reason = reason;
        this.comment = comment;
        this.body = body;
    }

    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).submitReport(boardId, reason, comment, body);
    }
}
