/*
 * Function that downloads the stored URL through the restricted API.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class GetFileMapper implements Function {
    public final String url;

    public GetFileMapper(String url) {
        this.url = url;
    }

    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).getFile(url);
    }
}
