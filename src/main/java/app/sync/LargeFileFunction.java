/*
 * Maps a SandboxRestrictedAPI to its getLargeFile request for the URL captured at construction;
 * ImportDownloadStep uses it to fetch the archive.
 */
package app.sync;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class LargeFileFunction implements Function {
    public final String binaryUrl;

    public LargeFileFunction(String binaryUrl) {
        this.binaryUrl = binaryUrl;
    }

    @Override // Function
    public final Object apply(Object o) {
        String binaryUrl = this.binaryUrl;
        return ((SandboxRestrictedAPI) o).getLargeFile(binaryUrl);
    }
}
