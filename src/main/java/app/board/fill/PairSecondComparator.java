/*
 * Sorts android.util.Pair objects in ascending order of their second element, which must be a
 * non-null Float; any other type throws ClassCastException.
 */
package app.board.fill;

import android.util.Pair;

import java.util.Comparator;

/**
 * Orders pairs by their Float second value.
 */
public final class PairSecondComparator implements Comparator {
    public static final PairSecondComparator BY_SECOND = new PairSecondComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Pair pair1 = (Pair) o1;
        Pair pair2 = (Pair) o2;
        return Float.compare((Float) pair1.second, (Float) pair2.second);
    }
}
