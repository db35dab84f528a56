/*
 * Creates an Account that carries the given bearer value, saves it through AccountStore and
 * returns that same instance, so the caller holds the object that was just stored.
 */
package app.boards;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountCreator implements Callable<Account> {
  public final AccountStore accountRepository;
  public final String bearer;

  public AccountCreator(AccountStore accountRepository, String bearer) {
    this.accountRepository = accountRepository;
    this.bearer = bearer;
  }

  @Override
  public final Account call() {
    AccountStore accountRepository = this.accountRepository;
    String bearer = this.bearer;
    Account account = new Account();
    account.setBearer(bearer);
    // The save happens before the return, so any exception from saveAccount reaches the caller and
    // no account is returned.
    accountRepository.saveAccount(account);
    return account;
  }
}
