package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class GetFileMapper implements g.c.e0.e_2 {
    public final String url;

    public GetFileMapper(String url) {
        this.url = url;
    }

    /**
     * The URL is passed unchanged to getFile.
     */
    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getFile(url);
    }
}
