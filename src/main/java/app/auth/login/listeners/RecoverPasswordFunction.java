/*
 * Maps an emitted restricted-API instance to its password-recovery call for the email captured at
 * construction, so the request starts only after the API Single emits.
 */
package app.auth.login.listeners;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class RecoverPasswordFunction implements io.reactivex.functions.Function {
    public final String email;

    public RecoverPasswordFunction(String email) {
        this.email = email;
    }

    @Override
    public final Object apply(Object o) {
        String email = this.email;
        SandboxRestrictedAPI p = (SandboxRestrictedAPI) o;
        return p.recoverPassword(email);
    }
}
