/*
 * Error fallback that replaces any error with a Single of a new, empty AcknowledgedModel, so the
 * chain continues as though the call succeeded.
 */
package app.listeners;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

/**
 * Replaces an error with an empty acknowledgement.
 */
public final class EmptyAckFunction implements io.reactivex.functions.Function {
  public static final EmptyAckFunction INSTANCE = new EmptyAckFunction();

  @Override
  public final Object apply(Object t) {
    return io.reactivex.Single.just(new AcknowledgedModel());
  }
}
