/*
 * Consumer that stores each emitted Account on the ApiClient for the application context. It holds
 * no state, so the static INSTANCE can serve every subscriber.
 */
package app.auth.login.listeners;

import app.api.client.ApiClient;
import app.core.AppController;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.repositories.entities.Account;

public final class SaveAccountHandler implements Consumer {
  public static final SaveAccountHandler INSTANCE;
@Override public final void accept(Object p1) {
  Account account = (Account) p1;
  ApiClient.getInstance(AppController.getContext()).setAccount(account);
}
static {
  SaveAccountHandler saveaccounthandler = new SaveAccountHandler();
  INSTANCE = saveaccounthandler;
}
}
