package app.ui.callbacks;

public final class CollectionLoadErrorConsumer implements g.c.e0.d_2<Throwable> {
  public static final CollectionLoadErrorConsumer instance = new CollectionLoadErrorConsumer();

  @Override
  public final void accept(Throwable t) {
    int lastOption = ColoredBoardsFragment.NONE;
    // Load failures are only logged; nothing is shown to the user.
    m.a.a_2.b("Can't load collection list", t);
  }
}
