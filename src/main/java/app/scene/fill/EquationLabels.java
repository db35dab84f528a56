/*
 * Builds a random arithmetic label for every board pixel with a positive origin color index, and
 * the label's result is that index. Labels are kept in a sparse array keyed by position, and the
 * distinct strings are collected in a set. They are drawn once in the constructor, so each new
 * instance gives new sums.
 */
package app.scene.fill;

import android.util.LongSparseArray;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.RandomUtils;

import sandbox.art.sandbox.repositories.entities.Board;

public class EquationLabels {
    public final Set<String> usedLabels = new HashSet<>();
    public final LongSparseArray<String> labels = new LongSparseArray<>();

    public EquationLabels(Board.BoardContent boardContent) {
        for (int i = 0; i < boardContent.getWidth(); i++) {
            for (int i2 = 0; i2 < boardContent.getHeight(); i2++) {
                Board.BoardPixel pixel = boardContent.get(i, i2);
                if (pixel.getOriginColorIndex() > 0) {
                    int originColorIndex = pixel.getOriginColorIndex();
                    if (originColorIndex > 0) {
                        boolean canSplit = originColorIndex > 2;
                        // Values of 3 or more get a coin flip between an addition and a
                        // subtraction; 1 and 2 always get a subtraction.
                        String str = RandomUtils.nextBoolean() && canSplit ? randomAddition(originColorIndex) : randomSubtraction(originColorIndex);
                        // The key packs x into the high 32 bits and y into the low 32. y is masked
                        // so that a negative y cannot spill its sign bits into x. getLabel builds
                        // the same key.
                        this.labels.put((((long) i) << 32) | (((long) i2) & 4294967295L), str);
                        this.usedLabels.add(str);
                    } else {
                        throw new IllegalArgumentException("Invalid color index: " + originColorIndex);
                    }
                }
            }
        }
    }

    private String randomAddition(int value) {
        // The upper bound of nextInt is exclusive, so for 5 the first term is 1..4 and both terms
        // stay positive; drawing 2 gives "2 + 3".
        int nextInt = RandomUtils.nextInt(1, value);
        return nextInt + " + " + (value - nextInt);
    }

    private String randomSubtraction(int value) {
        // Adds a random 1..10 to both sides; for value 3, drawing 4 gives "7 - 4".
        int nextInt = RandomUtils.nextInt(1, 11);
        return (value + nextInt) + " - " + nextInt;
    }

    public String getLabel(int x, int y) {
        // Returns null where no label was stored, which includes every pixel with origin index 0.
        return this.labels.get((((long) y) & 4294967295L) | (((long) x) << 32));
    }
}
