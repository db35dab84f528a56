/*
 * ApiCallback that sends the messaging token once the restricted API is available. If an error is
 * reported or no API is given, nothing is sent. Otherwise the token goes out with fixed platform
 * and project strings, and TokenSendCallback handles the reply.
 */
package app.board;

import app.api.client.ApiCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.services.SBFirebaseMessagingService;

public final class TokenRegistration implements ApiCallback {
    public final SBFirebaseMessagingService service;
    public final String token;

    public TokenRegistration(SBFirebaseMessagingService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public final void onResult(Object obj, Throwable error) {
        SandboxRestrictedAPI api = (SandboxRestrictedAPI) obj;
        if (error == null && api != null) {
            api.putToken(token, "ANDROID", "PROJECT_SANDBOX").enqueue(new TokenSendCallback(service));
        }
    }
}
