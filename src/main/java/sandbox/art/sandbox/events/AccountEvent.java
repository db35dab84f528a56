package sandbox.art.sandbox.events;

import sandbox.art.sandbox.repositories.entities.Account;

/**
 * Posted on the event bus when the account changes, e.g. after a login.
 */
public class AccountEvent {

  public Account account;
  public Action action;

  public AccountEvent(Account account, Action action) {
    this.account = account;
    this.action = action;
  }

  public enum Action {
    LOGIN
  }
}
