/*
 * Function that sends the account's username to the restricted API's put-account call.
 */
package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Account;
import io.reactivex.functions.Function;

public final class PutAccountMapper implements Function {
    public final Account account;

    public PutAccountMapper(Account account) {
        this.account = account;
    }

    @Override
    public Object apply(Object api) {
        return ((SandboxRestrictedAPI) api).putAccount(account.getUsername());
    }
}
