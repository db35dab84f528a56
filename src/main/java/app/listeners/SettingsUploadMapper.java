/*
 * Rx Function that takes the restricted API instance emitted upstream and maps it to an upload of
 * the request body captured at construction, so the same body is sent on every emission.
 */
package app.listeners;

import okhttp3.RequestBody;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class SettingsUploadMapper implements io.reactivex.functions.Function {
    public final RequestBody body;

    public SettingsUploadMapper(RequestBody requestBody) {
        this.body = requestBody;
    }

    @Override
    public final Object apply(Object obj) {
        RequestBody requestBody = this.body;
        SandboxRestrictedAPI sandboxRestrictedAPI = (SandboxRestrictedAPI) obj;
        return sandboxRestrictedAPI.uploadArchivedContent(requestBody);
    }
}
