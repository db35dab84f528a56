package app.listeners;

import sandbox.art.sandbox.api.models.AcknowledgedModel;

/**
 * Replaces an error with an empty acknowledgement.
 */
public final class EmptyAckFunction implements g.c.e0.e_2 {
  public static final EmptyAckFunction INSTANCE = new EmptyAckFunction();

  @Override
  public final Object apply(Object t) {
    // The error is ignored, and every failure becomes a new, empty AcknowledgedModel.
    return new g.c.f0.e.e.i_2<>(new AcknowledgedModel());
  }
}
