/*
 * Chooses where to show a fill-helper marker for the selected colour. When the scene is ready,
 * updateFill slices the board cells lying between two screen points and links equal-colour
 * neighbours into sized clusters. It then searches outward from the slice centre for the nearest
 * cell of the selected colour whose cluster has at least 4 cells, stores its position in the
 * scene's fill helper, and derives the marker's drawing geometry. The region, clusters, queue,
 * visited set and last colour persist between calls, and getPixel reads only the current region.
 */
package app.board.effects;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import app.board.model.GridCell;
import app.board.render.BoardRenderer;
import app.image.AppUtils;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.game.scene.GameSceneFillHelper;
import sandbox.art.sandbox.repositories.entities.Board;

public class FillEffect {

    public SceneRenderState context;
    public Board board;
    public FillCluster[][] clusters;
    public Board.BoardContent region;
    public BoardRenderer.CellPosition minCell;
    public BoardRenderer.CellPosition maxCell;
    public int lastColorIndex;

    public final Queue<GridCell> queue = new LinkedList<>();
    public final Set<GridCell> visited = new HashSet<>();

    /**
     * Union-find node: a node with no parent is a root, and only the root's size counts as the
     * cluster size, which getSize and findRoot reach by walking parents recursively without
     * shortening the chain.
     */
    public class FillCluster {

        public FillCluster parent = null;
        public int size = 1;

        public FillCluster() {
        }

        public int getSize() {
            if (this.parent != null) {
                return this.parent.getSize();
            }
            return this.size;
        }

        public FillCluster findRoot() {

            if (this.parent != null) {
                return this.parent.findRoot();
            }

            return this;
        }

        /**
         * Adds to this node and every ancestor; the callers here pass only roots, so only the root
         * total changes.
         */
        public void addSize(int size) {
            if (this.parent != null) {
                this.parent.addSize(size);
            }
            this.size += size;
        }

        @Override
        public String toString() {
            return String.valueOf(getSize());
        }

    }

    public void updateFill(SceneRenderState context, Board board) {
        this.context = context;
        this.board = board;

        // Every clause must hold on this call, or the else branch hides the helper; the null
        // checks on the board and its content guard the getContent call below.
        boolean isReadyToPreSelect = context.fillHelper.enabled && !context.isRendering && !context.isEnabled && context.selectedColor > 0 && context.scaleState.getProgress() > 0.5F
                && context.fillHelper.timer >= 0 && this.board != null && this.board.getContent() != null;
        if (isReadyToPreSelect) {
            // The origin and the gesture start, each shifted by one waveMinRadius, bound the board
            // window that is searched.
            float[]  points = new float[]{0, 0, context.gestureStart.x, context.gestureStart.y};
            points[0] += 1 * context.waveMinRadius;
            points[1] += 1 * context.waveMinRadius;
            points[2] += 1 * context.waveMinRadius;
            points[3] += 1 * context.waveMinRadius;
            minCell = BoardRenderer.cellAt(context, points[0], points[1]);
            maxCell = BoardRenderer.cellAt(context, points[2], points[3]);
            Board.BoardContent boardContent = board.getContent();
            if (maxCell.column > boardContent.getWidth() - 1) {
                maxCell.column = boardContent.getWidth() - 1;
            }
            if (maxCell.row > boardContent.getHeight() - 1) {
                maxCell.row = boardContent.getHeight() - 1;
            }

            // A new region is sliced only when the window spans more than one cell on both axes;
            // otherwise the region from an earlier call stays in use.
            if(maxCell.column - minCell.column > 1 && maxCell.row - minCell.row > 1) {
                this.region = boardContent.slice(minCell.column, minCell.row, maxCell.column, maxCell.row);
            }

            if (region != null && region.getHeight() > 1 && region.getHeight() > 1) {

                final GameSceneFillHelper fillHelper = context.fillHelper;

                // The previous result is kept when the colour is unchanged, the helper is visible
                // and its stored cell lies strictly inside the window, so the cluster scan and
                // search are skipped.
                boolean skipPresetCalc = lastColorIndex == context.selectedColor && minCell != null && maxCell != null
                        && minCell.column < fillHelper.cellX && maxCell.column > fillHelper.cellX
                        && minCell.row < fillHelper.cellY && maxCell.row > fillHelper.cellY
                        && fillHelper.visible;

                if (!skipPresetCalc) {
                    if (fillHelper.mode == GameSceneFillHelper.MODE.SINGLE_WAVE && lastColorIndex != context.selectedColor) {
                        fillHelper.setMode(GameSceneFillHelper.MODE.DOUBLE_WAVE);
                    }

                    // One node per region cell except the last column and row, matching the bounds
                    // enqueueNeighbor applies, so every cell the search visits has a node.
                    clusters = new FillCluster[region.getWidth() - 1][region.getHeight() - 1];
                    for (int x = 0; x < clusters.length; x++) {
                        for (int y = 0; y < clusters[0].length; y++) {
                            clusters[x][y] = new FillCluster();
                        }
                    }

                    // Columns are scanned left to right and each column top to bottom, so left and
                    // top neighbours are already linked when a cell is reached. Example: a 2x2
                    // block of one colour gives (0,0) size 1, (0,1) joins for 2, (1,0) joins for
                    // 3, and (1,1), whose diagonal matches, takes the left-only path for 4.
                    for (int x = 0; x < clusters.length; x++) {
                        for (int y = 0; y < clusters[0].length; y++) {

                            Board.BoardPixel pixel = getPixel(x, y);

                            // Missing or overwritten cells are not linked here and keep their own
                            // size-1 node.
                            if (pixel != null && !pixel.isOverwritten()) {
                                int currentColor = getPixel(x, y).getOriginColorIndex();

                                if (x > 0 && getPixel(x - 1, y) != null && currentColor == getPixel(x - 1, y).getOriginColorIndex()) { // Left neighbour
                                    if (getPixel(x, y - 1) != null && y > 0 && currentColor == getPixel(x, y - 1).getOriginColorIndex()) { // Top neighbour
                                        // Left and top match but the diagonal does not, so they
                                        // may be separate clusters. This cell and the left root
                                        // join the top root, which grows by 1 plus the left size.
                                        if (getPixel(x - 1, y - 1) != null && currentColor != getPixel(x - 1, y - 1).getOriginColorIndex()) {
                                            FillCluster parent = clusters[x][y - 1].findRoot();
                                            FillCluster leftRoot = clusters[x - 1][y].findRoot();
                                            parent.addSize(1); // Add Middle
                                            // Skipping equal roots avoids counting a cluster twice
                                            // and making a root its own parent.
                                            if (leftRoot != parent) {
                                                parent.addSize(leftRoot.getSize()); // Add Left
                                                leftRoot.parent = parent;
                                            }

                                            clusters[x][y].parent = parent;
                                            continue;
                                        }
                                    }
                                }


                                // Reached when the cell did not join both neighbours above: a
                                // matching left neighbour wins, and the top neighbour is used only
                                // when the left one differs.
                                if (x > 0 && getPixel(x - 1, y) != null && currentColor == getPixel(x - 1, y).getOriginColorIndex()) { // Left neighbour
                                    FillCluster parent = clusters[x - 1][y].findRoot();
                                    parent.addSize(1); // Add Middle

                                    clusters[x][y].parent = parent;
                                } else if (y > 0 && getPixel(x, y - 1) != null && currentColor == getPixel(x, y - 1).getOriginColorIndex()) { // Top neighbour
                                    FillCluster parent = clusters[x][y - 1].findRoot();
                                    parent.addSize(1); // Add Middle

                                    clusters[x][y].parent = parent;
                                }
                            }
                        }
                    }

                    boolean foundPreselection = false;

                    // The search starts at the slice centre, e.g. a 7x5 region starts at (3, 2).
                    int centerX = region.getWidth() / 2;
                    int centerY = region.getHeight() / 2;

                    queue.clear();
                    visited.clear();
                    enqueueNeighbor(region, new GridCell(centerX, centerY));

                    GridCell current;
                    // Breadth-first order makes the first match a closest qualifying cell to the
                    // centre, counted in steps along rows and columns.
                    while ((current = queue.poll()) != null) {

                        Board.BoardPixel pixel = getPixel(current.column, current.row);

                        // Size is read through the cell's node, so a match belongs to a linked
                        // group of 4 or more cells of the selected colour.
                        if (pixel != null && pixel.getOriginColorIndex() == context.selectedColor && clusters[current.column][current.row].getSize() >= 4) {
                            // Stores the board column and row plus one; the geometry below
                            // subtracts half a cell, so the marker centre lands in the middle of
                            // board column minCell.column + current.column.
                            fillHelper.cellX = (minCell.column + current.column) + 1;
                            fillHelper.cellY = (minCell.row + current.row) + 1;

                            fillHelper.setVisible(true);
                            foundPreselection = true;
                            lastColorIndex = context.selectedColor;
                            break;
                        }

                        // Mark as visited
                        visited.add(current);

                        // Enqueue neighbors
                        enqueueNeighbor(region, new GridCell(current.column + 1, current.row)); // Right
                        enqueueNeighbor(region, new GridCell(current.column - 1, current.row)); // Left
                        enqueueNeighbor(region, new GridCell(current.column, current.row + 1)); // Down
                        enqueueNeighbor(region, new GridCell(current.column, current.row - 1)); // Up
                    }

                    if (!foundPreselection) {
                        fillHelper.setVisible(false);
                    }
                }
            }

            // Runs on every ready call whether or not the search ran, so the position is
            // recomputed from the current waveState each time.
            final GameSceneFillHelper fillHelper = context.fillHelper;
            if (fillHelper.visible) {
                // Half a cell; e.g. cellX 4 with waveMinRadius 20 gives centerX = waveState.x + 80
                // - 10, the middle of column 3.
                float rad = context.waveMinRadius / 2f;

                fillHelper.centerX = context.waveState.x + fillHelper.cellX * context.waveMinRadius - rad;
                fillHelper.centerY = context.waveState.y + fillHelper.cellY * context.waveMinRadius - rad;
                fillHelper.radius = rad - (rad * fillHelper.pulse) * 0.07f;

                // Pulse 0 gives alpha 204 and pulse 1 gives 165.
                fillHelper.alpha = (int)((0.8-fillHelper.pulse*0.15) * 255);
                fillHelper.thinStrokeWidth = (int) Math.max(1, AppUtils.dpToPx(1f));
                fillHelper.strokeWidth = (int) Math.max(2, AppUtils.dpToPx(2f));

                // Each wave fades from alpha 204 to 0 as its progress reaches 0.8, while its
                // radius grows from rad to 2.5 times rad at progress 1.
                fillHelper.firstWaveAlpha = (int) (Math.max(0.8 - fillHelper.firstWaveProgress, 0) * 255);
                fillHelper.firstWaveRadius = rad + fillHelper.firstWaveProgress * rad * 1.5f;

                fillHelper.secondWaveAlpha = (int) (Math.max(0.8 - fillHelper.secondWaveProgress, 0) * 255);
                fillHelper.secondWaveRadius = rad + fillHelper.secondWaveProgress * rad * 1.5f;

                fillHelper.maxWaveRadius = rad * 1.5f * 2;
            }
        } else {
            context.fillHelper.setVisible(false);
        }
    }

    /**
     * Accepts only cells inside the region minus its last column and row, skipping any already
     * queued or visited; these checks find duplicates only if GridCell equality compares
     * coordinates.
     */
    public final void enqueueNeighbor(Board.BoardContent boardContent, GridCell neighbor) {
        int neighborColumn = neighbor.column;
        int neighborRow = neighbor.row;
        if (neighborColumn >= 0 && neighborRow >= 0 && neighborColumn < boardContent.getWidth() - 1 && neighborRow < boardContent.getHeight() - 1) {
            // Only enqueue if not visited and not already in queue
            if (!queue.contains(neighbor) && !visited.contains(neighbor)) {
                queue.add(neighbor);
            }
        }
    }

    /**
     * Returns null outside the current region or before any region has been sliced, which callers
     * treat as no match.
     */
    public final Board.BoardPixel getPixel(int x, int y) {
        if (region != null && x >= 0 && y >= 0 && x < region.getWidth() && y < region.getHeight()) {
            return region.get(x, y);
        }
        return null;
    }

}
