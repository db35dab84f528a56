package app.boards;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Account;

public final class PutAccountMapper implements g.c.e0.e_2 {
    public final Account account;

    public PutAccountMapper(Account account) {
        this.account = account;
    }

    @Override
    public Object apply(Object api) {
        // Only the username is sent; other account fields are not passed.
        return ((SandboxRestrictedAPI) api).putAccount(account.getUsername());
    }
}
