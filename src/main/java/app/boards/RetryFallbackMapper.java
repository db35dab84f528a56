/*
 * Ignores its input and returns the HintsManager's cached hints Single, so the same shared request
 * is reused.
 */
package app.boards;

import io.reactivex.functions.Function;

public final class RetryFallbackMapper implements Function {
  public final HintsManager hintsManager;

  public RetryFallbackMapper(HintsManager hintsManager) {
    this.hintsManager = hintsManager;
  }

  @Override
  public final Object apply(Object unused) {
    return hintsManager.getHints();
  }
}
