/*
 * Both checks return true for any card, including null, without reading it.
 */
package app.transition;

public final class CardPredicates {

    public static boolean canStart(final TransitionCard source) {
        return true;
    }

    public static boolean canFinish(final TransitionCard source) {
        return true;
    }
}
