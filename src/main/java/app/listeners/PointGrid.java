/*
 * Copies a list of colored points and builds a presence grid sized to the largest x and y, so
 * isSet answers membership by index instead of scanning the list.
 */
package app.listeners;

import java.util.LinkedList;
import java.util.List;

import app.board.model.ColoredPoint;

public class PointGrid {
    public final List<ColoredPoint> points;
    public int[][] grid;

    public PointGrid(List<ColoredPoint> points) {
        this.points = new LinkedList<>(points);

        int maxX = 0;
        int maxY = 0;

        for (ColoredPoint p : this.points) {
            if (p.x > maxX) {
                maxX = p.x;
            }

            if (p.y > maxY) {
                maxY = p.y;
            }
        }

        // Each dimension is the maximum plus one. For example, points (2,0) and (0,3) give a 3 by
        // 4 grid, and an empty list gives a 1 by 1 grid with nothing set.
        grid = new int[1 + maxX][1 + maxY];

        for (ColoredPoint p : this.points) {
            grid[p.x][p.y] = 1;
        }
    }

    public final boolean isSet(int x, int y) {
        // Negative or out-of-range coordinates return false instead of throwing.
        return (x >= 0) && (x < grid.length) && (y >= 0) && (y < grid[x].length)
                && grid[x][y] == 1;
    }
}
