/*
 * Collects each board cell whose origin colour index is not in the exclusion list, scanning rows
 * top to bottom and each row left to right; points stays a mutable list that SparkleEffect removes
 * from and adds back to.
 */
package app.board.effects;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import sandbox.art.sandbox.repositories.entities.Board;

public class CandidatePoints  {

    public List<Point> points;

    public CandidatePoints(Board.BoardContent boardContent, List<Integer> excludeArr) {
        List<Point> candidates = new ArrayList<>();
        int cols = boardContent.getWidth();
        int rows = boardContent.getHeight();

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                if (!excludeArr.contains(boardContent.get(x, y).getOriginColorIndex())) {
                    candidates.add(new Point(x, y));
                }
            }
        }

        points = candidates;
    }
}
