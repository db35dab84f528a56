package app.sync;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class LargeFileFunction implements g.c.e0.e_2 {
    public final String binaryUrl;

    public LargeFileFunction(String binaryUrl) {
        this.binaryUrl = binaryUrl;
    }

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        String binaryUrl = this.binaryUrl;
        // The URL is fixed at construction, and the API comes in as the input.
        return ((SandboxRestrictedAPI) o).getLargeFile(binaryUrl);
    }
}
