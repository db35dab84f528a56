package app.board;

import k.b_2;
import k.d_2;
import k.n;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.services.SBFirebaseMessagingService;

/**
 * Reports only message text. The service argument is not kept, and a response without an
 * acknowledged body produces nothing.
 */
public class TokenSendCallback implements d_2<AcknowledgedModel> {
    public TokenSendCallback(SBFirebaseMessagingService service) {
    }

    @Override // k.d_2
    public void a(b_2<AcknowledgedModel> call, n<AcknowledgedModel> response) {
        AcknowledgedModel body = response.b;
        if (body != null && body.acknowledged) {
            m.a.a_2.a("Token was successfully sent");
        }
    }

    @Override // k.d_2
    public void b(b_2<AcknowledgedModel> call, Throwable error) {
        m.a.a_2.a("Can not send token " + error);
    }
}
