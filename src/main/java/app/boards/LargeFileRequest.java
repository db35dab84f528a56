/*
 * Maps the restricted API client it receives to a large-file request for the captured file id, and
 * the cast throws on any other argument type.
 */
package app.boards;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class LargeFileRequest implements Function {
    public final String fileId;

    public LargeFileRequest(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public final Object apply(final Object arg) {
        String fileId = this.fileId;
        return ((SandboxRestrictedAPI) arg).getLargeFile(fileId);
    }
}
