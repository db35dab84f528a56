package app.boards;

/**
 * Ignores its input and returns the hints single from HintsManager.
 */
public final class RetryFallbackMapper implements g.c.e0.e_2 {
  public final HintsManager hintsManager;

  public RetryFallbackMapper(HintsManager hintsManager) {
    this.hintsManager = hintsManager;
  }

  @Override
  public final Object apply(Object unused) {
    return hintsManager.getHints();
  }
}
