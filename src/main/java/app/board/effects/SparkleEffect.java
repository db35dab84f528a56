/*
 * Spawns short-lived sparkles on random board cells whose colour is not excluded and animates
 * them. updateSparkles runs when the tile data is flagged full, clears the flag, builds the
 * candidate cells once with a first batch, then spawns further batches on a timer unless the scene
 * is enabled. A sparkle takes its cell out of the candidates and gives it back when it expires, so
 * the cell is not picked again meanwhile.
 */
package app.board.effects;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import app.scene.fill.ColumnBuffer;
import app.scene.fill.ItemTile;
import app.scene.fill.SceneRenderState;

import org.apache.commons.lang3.RandomUtils;

import sandbox.art.sandbox.repositories.entities.Board;
import sandbox.art.sandbox.repositories.entities.UIEffect;

public class SparkleEffect {

    public final UIEffect effect;

    public CandidatePoints candidates;

    public SparkleEffect(UIEffect effect) {
        this.effect = effect;
    }

    public void updateSparkles(SceneRenderState context, Board board) {
        if (context.tileData != null && context.tileData.isFull) {

            ColumnBuffer displayList = context.tileData;
            displayList.isFull = false;


            if (candidates == null) {
                Board.BoardContent boardContent = board.getContent();

                candidates = new CandidatePoints(boardContent, effect.getExcludeColorIndexes());
                spawnSparkles(displayList);
            }

            displayList.count++;
            // Spawns when count times index passes the random size; e.g. index 2 and size 600
            // spawn on the 301st update.
            boolean needToSpawnUnit = displayList.count * displayList.index > displayList.size;

            if (needToSpawnUnit && !context.isEnabled) {
                spawnSparkles(displayList);
            }

            List<ItemTile> copyTileItems = null;
            for (ItemTile tile : displayList.items) {
                tile.sourceSize++;
                // sourceSize counts updates and sourceX is the spawn delay, so a tile with delay
                // 40 at index 2 appears from its 20th update.
                int frame = tile.sourceSize * displayList.index;

                if (frame < tile.sourceX) {
                    continue; // Not Ready yet for Sparkle
                }

                // Expired tiles return their cell and are removed after the loop, since removing
                // inside the for-each would throw ConcurrentModificationException.
                if (frame - tile.sourceX > tile.tileIndex) {
                    candidates.points.add(new Point(tile.tileX, tile.tileY));

                    if (copyTileItems == null) {
                        copyTileItems = new ArrayList<>();
                    }
                    copyTileItems.add(tile);
                    continue;
                }

                float time = (float) frame - tile.sourceX;
                float t = time / (float) tile.tileIndex;

                tile.offsetX = context.waveState.x + tile.tileX * context.waveMinRadius + context.waveMinRadius / 2f;
                tile.offsetY = context.waveState.y + tile.tileY * context.waveMinRadius + context.waveMinRadius / 2f;

                // 4t(1-t) peaks at t 0.5, so colorIndex rises from 0 to 255 and back to 0 over the
                // lifetime.
                float pulse = 4 * t;

                tile.colorIndex = (int) ((pulse - pulse * t) * 255);
                // count grows linearly from 0 to sourceY over the lifetime.
                tile.count = (int) (t * tile.sourceY);
                tile.alpha = time / 1500;

            }

            if (copyTileItems != null) {
                displayList.items.removeAll(copyTileItems);
            }
        }
    }

    public final void spawnSparkles(ColumnBuffer displayList) {
        List<ItemTile> tiles = new ArrayList<>();

        int randomItemPerTime = effect.getRandomItemPerTime();
        for (int i = 0; i < randomItemPerTime; i++) {
            Point randomPoint;
            // The batch stops early once no candidate cells remain.
            if (candidates.points.isEmpty()) {
                randomPoint = null;
            } else {
                randomPoint = candidates.points.get((int) (Math.random() * candidates.points.size()));
            }

            if (randomPoint == null) {
                break;
            }
            candidates.points.remove(randomPoint);

            ItemTile randomTile = new ItemTile(randomPoint.x, randomPoint.y, 2000); // Lifetime of 2000

            randomTile.sourceX = RandomUtils.nextInt(10, 100); // Randomize Delay Spawn Sparkle
            int randomRotateDuration = effect.getRandomRotateDuration();
            // Integer division; e.g. tileIndex 2000 and rotate duration 500 give 4 * 180 = 720,
            // and a non-positive duration gives 0.
            randomTile.sourceY = randomRotateDuration > 0 ? (randomTile.tileIndex / randomRotateDuration) * 180 : 0;
            RandomUtils.nextFloat(0f, 1.2f);

            randomTile.bitmap = effect.getRandomResource();

            tiles.add(randomTile);
        }

        displayList.items.addAll(tiles);
        // Sets the next spawn threshold between 500 inclusive and 800 exclusive and restarts the
        // count.
        displayList.size = RandomUtils.nextInt(500, 800);
        displayList.count = 0;
    }

}
