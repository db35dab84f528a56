/*
 * Lays out a magnifier around the last touch point and fills the board render state with what is
 * needed to draw it. From the cell size (waveMinRadius, copied to fadeLevel) it picks an even
 * count of cells across, places the square above the touch and aligns it to the board grid. When
 * enabled, it then computes the crosshair, grid lines, covered cells and their pixel origins, run
 * quads, source and destination rects and optional every-fifth-cell lines. While highlighting, it
 * nudges gestureOffset to scroll near view edges. Later steps read back fields of
 * boardRenderState, so their order matters.
 */
package app.board.effects;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import java.util.Arrays;

import app.board.render.BoardRenderer;
import app.image.AppUtils;
import app.scene.fill.BoardRenderState;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.repositories.entities.Board;

public class TileLayout {
    /**
     * Full arm length of the crosshair before it is scaled by targetAlpha.
     */
    public static final float markerSize = AppUtils.dpToPx(15);
    public volatile boolean useSelection;
    public Board board;
    /**
     * Minimum zoom progress for the magnifier to be enabled; the positioning steps before the
     * enabled check run either way.
     */
    public float zoomThreshold = 0.3f;

    public void layout(SceneRenderState state) {
        BoardRenderState boardRenderState = state.boardRenderState;
        boolean enabled = (state.isRendering || boardRenderState.isVisible) && state.scaleState.getProgress() >= zoomThreshold;
        boardRenderState.isEnabled = enabled;
        boardRenderState.fadeLevel = state.waveMinRadius;

        final float magnifierRadius = AppUtils.dpToPx(70);
        final float d = 2 * magnifierRadius;
        // Cells needed to span the 140dp diameter, plus two, rounded up to an even count. E.g. a
        // 280 px diameter with 30 px cells gives ceil(9.33) + 2 = 12; with 40 px cells, 7 + 2 = 9
        // becomes 10.
        int numDots = (int) Math.ceil(d / boardRenderState.fadeLevel) + 2;
        boardRenderState.selectedIndex = numDots % 2 == 0 ? numDots : numDots + 1;

        // Half the magnifier size, in pixels
        int offset = (boardRenderState.selectedIndex - 2);

        // scaleX holds half the magnifier side: 12 cells of 30 px give 10 / 2 × 30 = 150.
        boardRenderState.scaleX = offset / 2.0f * boardRenderState.fadeLevel;
        // scaleY is the left edge, centring the square on the touch horizontally; offsetX is the
        // top, a full side above the touch, so the bottom sits at the touch.
        boardRenderState.scaleY = (int) Math.floor(state.lastTouch.x - boardRenderState.scaleX);
        boardRenderState.offsetX = (int) Math.floor(state.lastTouch.y - 2 * boardRenderState.scaleX);
        // The remainder is how far the left edge lies past a cell boundary, measured from the
        // board origin at waveState; subtracting it later snaps lines to cells. Java's % keeps the
        // dividend's sign, so it is negative left of the origin.
        float xMin = (boardRenderState.scaleY - state.waveState.x) % state.waveMinRadius;
        boardRenderState.minX = xMin;
        float yMin = (boardRenderState.offsetX - state.waveState.y) % state.waveMinRadius;
        boardRenderState.minY = yMin;
        // This value is the square's vertical centre. If it is above the view top, the square
        // moves sideways by 1.5 half-sides: rightward when its left edge minus a quarter side is
        // off-screen, otherwise leftward. The top is then set to that centre value.
        float bottomEdge = boardRenderState.offsetX + boardRenderState.scaleX;
        if (bottomEdge < 0) {
            int offVal = boardRenderState.scaleY - boardRenderState.scaleX / 2 < 0 ? 1 : -1;
            boardRenderState.scaleY += offVal * 1.5f * boardRenderState.scaleX;
            boardRenderState.offsetX = bottomEdge;
        }

        if (boardRenderState.isEnabled) {
            // Index of the cell under the touch, after removing the grid phase.
            int xIndex = Math.round((state.lastTouch.x - state.waveState.x - xMin) / state.waveMinRadius);
            int yIndex = Math.round((state.lastTouch.y - state.waveState.y - yMin) / state.waveMinRadius);

            // Shift back to the first covered cell so the touched cell sits just before the
            // middle; with 12 cells the start is the touched cell minus 5.
            xIndex = xIndex - (boardRenderState.selectedIndex / 2) + 1;
            yIndex = yIndex - (boardRenderState.selectedIndex / 2) + 1;

            boardRenderState.boardWidth = xIndex;
            boardRenderState.boardHeight = yIndex;
            // maxX and maxY hold, in pixels, the leading rows and columns that fall before the
            // board (taken from boardHeight and boardWidth respectively), or 0.
            float deltaX = boardRenderState.boardHeight < 0 ? Math.abs(boardRenderState.boardHeight * boardRenderState.fadeLevel) : 0;
            boardRenderState.maxX = deltaX;
            float deltaY = boardRenderState.boardWidth < 0 ? Math.abs(boardRenderState.boardWidth * boardRenderState.fadeLevel) : 0;
            boardRenderState.maxY = deltaY;

            float[] gridLines = new float[8];
            // borderLines is a cross of two segments centred horizontally on the square. Its
            // height is the square's centre when targetAlpha is 1 and moves down as targetAlpha
            // shrinks, and its arms shrink with it.
            float markerHalfSize = markerSize * boardRenderState.targetAlpha / 2;
            gridLines[0] = boardRenderState.scaleY + boardRenderState.scaleX - markerHalfSize;
            gridLines[1] = boardRenderState.offsetX + boardRenderState.scaleX * 2 - boardRenderState.scaleX * boardRenderState.targetAlpha;
            gridLines[2] = gridLines[0] + markerHalfSize * 2;
            gridLines[3] = gridLines[1];
            gridLines[4] = boardRenderState.scaleY + boardRenderState.scaleX;
            gridLines[5] = boardRenderState.offsetX + boardRenderState.scaleX * 2 - boardRenderState.scaleX * boardRenderState.targetAlpha - markerHalfSize;
            gridLines[6] = gridLines[4];
            gridLines[7] = gridLines[5] + markerHalfSize * 2;
            boardRenderState.borderLines = gridLines;

            // Pick a color that contrasts with the selected color
            boolean isDark = AppUtils.isDarkColor(board.getColorByIndex(state.selectedColor));
            if (isDark) {
                state.boardRenderState.color = Color.WHITE;
            } else {
                state.boardRenderState.color = Color.BLACK;
            }

            // Grid lines across the magnifier
            final int lens = (int) Math.ceil(2 * boardRenderState.scaleX / boardRenderState.fadeLevel) + 1;
            float[] arr = new float[lens * 4 * 2];
            for (int i = 0; i < lens; i++) {
                float startVal = boardRenderState.scaleY + i * boardRenderState.fadeLevel - boardRenderState.minX;
                arr[i * 4] = startVal - 0;
                arr[i * 4 + 1] = boardRenderState.offsetX - boardRenderState.minY;
                arr[i * 4 + 2] = startVal;
                arr[i * 4 + 3] = boardRenderState.offsetX + lens * boardRenderState.fadeLevel - boardRenderState.minY;

                float endVal = boardRenderState.offsetX + i * boardRenderState.fadeLevel - boardRenderState.minY;
                arr[(lens + i) * 4] = boardRenderState.scaleY - boardRenderState.minX;
                arr[(lens + i) * 4 + 1] = endVal;
                arr[(lens + i) * 4 + 2] = boardRenderState.scaleY + lens * boardRenderState.fadeLevel - boardRenderState.minX;
                arr[(lens + i) * 4 + 3] = endVal;
            }
            boardRenderState.gridLines = boardRenderState.ys = arr;

            // Board cells covered by the magnifier, -1 for cells outside the board
            int tilesNumber = boardRenderState.selectedIndex * boardRenderState.selectedIndex;
            int[] weights = new int[tilesNumber * 2];
            Board.BoardContent content = board.getContent();
            int boardWidth = content.getWidth();
            int boardHeight = content.getHeight();

            int k = 0;
            int startingX = -1;
            int startingY = -1;
            for (int i = 0; i < boardRenderState.selectedIndex; i++) {
                for (int j = 0; j < boardRenderState.selectedIndex; j++) {
                    int tileX = boardRenderState.boardWidth + i;
                    int tileY = boardRenderState.boardHeight + j;

                    if (tileX < 0 || tileY < 0 || tileX >= boardWidth || tileY >= boardHeight) {
                        tileX = tileY = -1;
                    }

                    // These record the first on-board column and row; if no covered cell is on the
                    // board, both remain -1.
                    if (startingX == -1 && tileX != -1) {
                        startingX = tileX;
                    }
                    if (startingY == -1 && tileY != -1) {
                        startingY = tileY;
                    }

                    weights[k * 2] = tileX;
                    weights[k * 2 + 1] = tileY;
                    k++;
                }
            }

            int[] compressedWeights = new int[tilesNumber * 2];
            Arrays.fill(compressedWeights, -1);
            // A pair is copied only when both coordinates are on the board; all other slots keep
            // the -1 fill.
            for (k = 0; k < tilesNumber; k++) {
                int tileX = weights[k * 2];
                int tileY = weights[k * 2 + 1];

                if (!(tileX == -1 || tileY == -1)) {
                    compressedWeights[k * 2] = tileX;
                    compressedWeights[k * 2 + 1] = tileY;
                }
            }
            boardRenderState.colors = compressedWeights;
            // The slice starts at the first on-board cell and spans selectedIndex cells each way.
            boardRenderState.content = content.slice(startingX, startingY,
                    startingX + boardRenderState.selectedIndex, startingY + boardRenderState.selectedIndex);

            int p = 0, x = 0, y = 0;
            float[] pixels = new float[boardRenderState.colors.length];
            // Each listed cell gets the floored screen position of its top-left corner. y runs
            // fastest and wraps at the slice width, which matches the column-by-column order above
            // when the slice is selectedIndex wide.
            while (p < boardRenderState.colors.length / 2) {
                float valX = boardRenderState.scaleY + x * boardRenderState.fadeLevel - boardRenderState.minX;
                float valY = boardRenderState.offsetX + y * boardRenderState.fadeLevel - boardRenderState.minY;
                pixels[p * 2] = (int) Math.floor(valX);
                pixels[p * 2 + 1] = (int) Math.floor(valY);
                y++;
                if (y == state.boardRenderState.content.getWidth()) {
                    y = 0;
                    x++;
                }
                p++;
            }

            boardRenderState.bounds = pixels;

            // First pass counts the quads, second pass fills them
            int[] counter = {0};
            // The first pass only sizes the array at four floats per counted quad, and the counter
            // is reset so the second pass starts from zero. The selected color is passed only when
            // useSelection is set; otherwise null is passed.
            Integer color = useSelection ? state.selectedColor : null;
            BoardRenderer.emitRuns(state.boardRenderState.content, new QuadCounter(counter), color);
            float[] rects = new float[counter[0] * 4];
            counter[0] = 0;
            BoardRenderer.emitRuns(state.boardRenderState.content, new QuadWriter(state, rects, counter), color);
            boardRenderState.outlineLines = rects;

            // Keep the source rect inside the board
            int dstX = boardRenderState.boardWidth;
            float srcX = boardRenderState.scaleY - boardRenderState.minX;
            content = board.getContent();

            if (dstX < 0) {
                dstX = 0;
                srcX += boardRenderState.maxY;
            } else if (dstX + boardRenderState.selectedIndex > content.getWidth()) {
                int dx = content.getWidth() - (dstX + boardRenderState.selectedIndex);
                dstX = content.getWidth() - boardRenderState.selectedIndex;
                srcX += boardRenderState.fadeLevel * dx;
            }

            int dstY = boardRenderState.boardHeight;
            float srcY = boardRenderState.offsetX - boardRenderState.minY;
            if (dstY < 0) {
                dstY = 0;
                srcY += boardRenderState.maxX;
            } else if (dstY + boardRenderState.selectedIndex > content.getHeight()) {
                // Past the bottom, the gestureStart.y terms cancel, so the screen top becomes
                // waveState.y plus waveState.height, minus scaleX, minus selectedIndex cells.
                float overflow = state.waveState.height + state.waveState.y - state.gestureStart.y;
                dstY = content.getHeight() - boardRenderState.selectedIndex;
                srcY = state.gestureStart.y + overflow
                        - boardRenderState.scaleX
                        - boardRenderState.selectedIndex * state.waveMinRadius;
            }

            Rect src = new Rect(dstX, dstY, dstX + boardRenderState.selectedIndex, dstY + boardRenderState.selectedIndex);
            RectF dst = new RectF(srcX, srcY, srcX + boardRenderState.selectedIndex * boardRenderState.fadeLevel,
                    srcY + boardRenderState.selectedIndex * boardRenderState.fadeLevel);
            boardRenderState.rectPair = new BoardRenderState.RectPair(src, dst);

            if (state.fillFraction) {
                final int bLens = (int) Math.ceil(2 * boardRenderState.scaleX / boardRenderState.fadeLevel) + 1;
                // Capacity is 2·bLens/5 + 2 segments: with bLens 11 that is 6 segments (24
                // floats), and unused tail entries stay 0.
                final int bN = 2 * bLens / 5 + 2;
                float[] lines = new float[bN * 4];
                int ip = 0;
                Board.BoardContent bcontent = board.getContent();
                int w = bcontent.getWidth();
                int h = bcontent.getHeight();
                for (int i = 0; i < bLens; i++) {
                    int x1 = boardRenderState.boardWidth + i;
                    // Lines run the full magnifier length at board columns and rows that are
                    // positive multiples of 5 inside the board.
                    if (x1 > 0 && x1 < w && x1 % 5 == 0) {
                        float xCoordinate = boardRenderState.scaleY + i * boardRenderState.fadeLevel - boardRenderState.minX;
                        float yCoordinate = boardRenderState.offsetX - boardRenderState.minY;
                        lines[ip] = xCoordinate;
                        lines[ip + 1] = yCoordinate;
                        lines[ip + 2] = xCoordinate;
                        lines[ip + 3] = bLens * boardRenderState.fadeLevel + boardRenderState.offsetX - boardRenderState.minY;
                        ip += 4;
                    }

                    int y1 = boardRenderState.boardHeight + i;
                    if (y1 > 0 && y1 < h && y1 % 5 == 0) {
                        float xCoordinate = boardRenderState.scaleY - boardRenderState.minX;
                        float yCoordinate = boardRenderState.offsetX + i * boardRenderState.fadeLevel - boardRenderState.minY;
                        lines[ip] = xCoordinate;
                        lines[ip + 1] = yCoordinate;
                        lines[ip + 2] = bLens * boardRenderState.fadeLevel + boardRenderState.scaleY - boardRenderState.minX;
                        lines[ip + 3] = yCoordinate;
                        ip += 4;
                    }
                }
                state.boardRenderState.zs = lines;
            }

            // Scroll the board when the magnifier gets close to a view edge
            if (state.isHighlighting) {
                // axisX (vertical) is -1 when the top is above -padding and 1 when the space below
                // the bottom is under padding. axisY (horizontal) is -1 when the left edge is past
                // -padding and 1 when the right edge overhangs gestureStart.x by more than
                // padding. The pair stores the horizontal value first.
                float padding = boardRenderState.scaleX * 0.35f;
                int axisX = boardRenderState.offsetX < -padding ? -1 : (state.gestureStart.y - (boardRenderState.offsetX + 2 * boardRenderState.scaleX) < padding ? 1 : 0);
                int axisY = boardRenderState.scaleY < -padding ? -1 : (state.gestureStart.x - (boardRenderState.scaleY + 2 * boardRenderState.scaleX) < -padding ? 1 : 0);
                boardRenderState.edgeDirection = new Pair<>(axisY, axisX);

                if (!(boardRenderState.edgeDirection.first == 0 && boardRenderState.edgeDirection.second == 0)) {
                    // Each step moves the offset by 2% of a cell along each active direction.
                    float targetX = state.gestureOffset.x + state.waveMinRadius * boardRenderState.edgeDirection.first * 0.02f;
                    float targetY = state.gestureOffset.y + state.waveMinRadius * boardRenderState.edgeDirection.second * 0.02f;

                    float xBound = 0;
                    float yBound = 0;
                    // The offset is clamped to [xBound, -xBound]. E.g. gestureStart.x 1000 with a
                    // 1400-wide board gives [-200, 200], while a board no wider than
                    // gestureStart.x pins it to 0; y is handled the same way.
                    if (state.waveState.width > state.gestureStart.x) {
                        xBound = (state.gestureStart.x - state.waveState.width) / 2;
                    }
                    if (targetX < xBound) {
                        targetX = xBound;
                    }
                    if (targetX > -xBound) {
                        targetX = -xBound;
                    }

                    if (state.waveState.height > state.gestureStart.y) {
                        yBound = (state.gestureStart.y - state.waveState.height) / 2;
                    }
                    if (targetY < yBound) {
                        targetY = yBound;
                    }
                    if (targetY > -yBound) {
                        targetY = -yBound;
                    }

                    // isRunning is set when clamping leaves the offset within 0.001 of its current
                    // value; otherwise the new offset is written and isRunning is cleared.
                    if (Math.abs(state.gestureOffset.x - targetX) < 0.001f && Math.abs(state.gestureOffset.y - targetY) < 0.001f) {
                        state.boardRenderState.isRunning = true;
                    } else {
                        state.gestureOffset.x = targetX;
                        state.gestureOffset.y = targetY;
                        state.boardRenderState.isRunning = false;
                    }
                }
            }
        }
    }
}
