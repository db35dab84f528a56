/*
 * Applies automatic fill moves one cell at a time. applyNextMove takes the next queued point,
 * refilling the queue through computeFillMoves when it is empty. It writes the colour into the
 * pixel, updates the mask and statistics, records the move and asks the tool to redraw.
 * computeFillMoves picks one colour that still has cells to paint and queues those cells in runs
 * of adjacent cells. pendingMoves is a plain ArrayDeque, so the two methods must not run
 * concurrently.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.board.BoardSession;
import app.game.render.PaintToolBase;
import app.board.model.ColoredPoint;
import app.image.AppUtils;
import app.palette.panel.PaletteController;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.activities.fragments.drawing.HintGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public class PaintMoveQueue {
  public final BoardSession game;
  public final PaintToolBase callback;
  public final PaletteController colorSource;
  public final ExecutorService executor;
  /**
   * Moves still to apply; the queue is refilled only once it is empty, and each refill covers a
   * single colour.
   */
  public final ArrayDeque<ColoredPoint> pendingMoves = new ArrayDeque<>();
  public final ConcurrentLinkedQueue<ColoredPoint> appliedMoves = new ConcurrentLinkedQueue<>();
  public final Handler mainHandler;
  public volatile boolean busy;
  public final ExecutorService hintExecutor;
  public Runnable nextTask;
  public final GameFragmentHost host;
  public Runnable pendingTask;
  /**
   * applyNextMove clears this only when no move remains, appliedMoves is empty and busy is false.
   */
  public volatile boolean processing = false;
  public PaintMoveQueue(BoardSession game, PaletteController colorSource, PaintToolBase callback, GameFragmentHost board) {
    this.game = game;
    this.callback = callback;
    this.colorSource = colorSource;
    this.host = board;
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.executor = Executors.newSingleThreadExecutor();
    this.hintExecutor = Executors.newSingleThreadExecutor();
  }
  public interface GameFragmentHost {
  }

  public final void applyNextMove() {
    if (pendingMoves.isEmpty()) {
      computeFillMoves();
    }
    ColoredPoint next = pendingMoves.pollFirst();
    if (next == null) {
      if (appliedMoves.isEmpty() && !busy) {
        processing = false;
      }
      return;
    }

    // When a fragment host is present, the palette scrolls to the move's colour, and if a
    // different colour is selected, the item at the target index is cleared first.
    if (host != null) {
      int targetIndex = next.colorIndex;
      CommonGameFragment fragment = (HintGameFragment)host;
      int currentIndex = fragment.paletteController.getSelectedIndex();
      if (currentIndex != targetIndex) {
        fragment.paletteController.clearItemAt(targetIndex);
      }
      fragment.paletteController.scrollToItem(targetIndex);
    }
    Board.BoardPixel pixel = game.board.getContent().get(next.x, next.y);
    int oldClr = pixel.getUserColorIndex();
    // The colour and the overwritten flag change under the statistics lock, so code that locks the
    // same object sees both changes together.
    synchronized (game.board.getStat()) {
      pixel.setUserColorIndex(next.colorIndex);
      pixel.setOverwritten(true);
    }
    AppUtils.updateMaskPixel(game.board, next.x, next.y, pixel);
    game.updateStat(pixel, oldClr);
    appliedMoves.add(next);
    callback.redraw();
  }

  public final void computeFillMoves() {
    pendingMoves.clear();
    if (game == null || game.board == null || colorSource == null) return;
    
    // The selected colour comes first, then the palette indices in palette order, with duplicates
    // skipped. For example, selected 3 and palette 0..3 give [3, 0, 1, 2]; if colour 3 has count 0
    // and colour 0 has 5, bestClr becomes 0.
    ArrayList<Integer> priorities = new ArrayList<>();
    priorities.add(colorSource.getSelectedIndex());
    for (Board.PaletteColor pc : game.board.getPalette()) {
      int idx = pc.getIndex();
      if (!priorities.contains(idx)) priorities.add(idx);
    }
    
    int bestClr = -1;
    for (Integer p : priorities) {
        Integer count = game.board.getStat().countOfColor(p);
        if (count != null && count > 0) {
          bestClr = p;
          break;
        }
    }
    if (bestClr == -1) return;
    
    ArrayList<ColoredPoint> cands = new ArrayList<>();
    Board.BoardContent content = game.board.getContent();
    int cols = content.getWidth();
    int rows = content.getHeight();
    // The row-major scan keeps cells whose origin colour is bestClr and whose user colour differs
    // from it, meaning cells not yet painted correctly.
    for (int y = 0; y < rows; y++) {
      for (int x = 0; x < cols; x++) {
        Board.BoardPixel pixel = content.get(x, y);
        if (pixel.getOriginColorIndex() == bestClr && pixel.getOriginColorIndex() != pixel.getUserColorIndex()) {
            cands.add(new ColoredPoint(x, y, pixel.getOriginColorIndex()));
        }
      }
    }
    // One or two candidates keep their scan order; larger sets are chained.
    if (cands.size() > 2) {
      PointGrid builder = new PointGrid(new ArrayList<>(cands));
      long startTime = System.currentTimeMillis();
      // Reorders the candidates into chains of neighbouring cells.
      ArrayList<ColoredPoint> points = new ArrayList<>();
      // Each pass starts a chain at the head of the list and skips points whose grid cell is
      // already 0. The walk then extends from the last point to the first neighbour that
      // builder.isSet reports, trying right, left, down and up before the diagonals. Other
      // neighbours found are pushed to the front of the list, so later chains start next to this
      // one. For example, (0,0),(1,0),(2,0) form a single chain in that order.
      while (!builder.points.isEmpty()) {
        ColoredPoint start = builder.points.get(0);
        builder.points.remove(0);
        if (builder.grid[start.x][start.y] == 0) continue;
        builder.grid[start.x][start.y] = 0;
        points.add(start);
        while (true) {
          ColoredPoint last = points.get(points.size() - 1);
          int lx = last.x;
          int ly = last.y;
          ArrayList<ColoredPoint> acc = new ArrayList<>();
          if (builder.isSet(lx + 1, ly)) acc.add(new ColoredPoint(lx + 1, ly, last.colorIndex));
          if (builder.isSet(lx - 1, ly)) acc.add(new ColoredPoint(lx - 1, ly, last.colorIndex));
          if (builder.isSet(lx, ly + 1)) acc.add(new ColoredPoint(lx, ly + 1, last.colorIndex));
          if (builder.isSet(lx, ly - 1)) acc.add(new ColoredPoint(lx, ly - 1, last.colorIndex));
          if (builder.isSet(lx - 1, ly - 1)) acc.add(new ColoredPoint(lx - 1, ly - 1, last.colorIndex));
          if (builder.isSet(lx + 1, ly - 1)) acc.add(new ColoredPoint(lx + 1, ly - 1, last.colorIndex));
          if (builder.isSet(lx - 1, ly + 1)) acc.add(new ColoredPoint(lx - 1, ly + 1, last.colorIndex));
          if (builder.isSet(lx + 1, ly + 1)) acc.add(new ColoredPoint(lx + 1, ly + 1, last.colorIndex));
          if (acc.isEmpty()) break;
          ColoredPoint p = acc.get(0);
          points.add(p);
          // Zeroing the cell stops it being taken again, whether by the walk or when its queued
          // copy is reached.
          builder.grid[p.x][p.y] = 0;
          if (acc.size() > 1) {
            acc.remove(0);
            builder.points.addAll(0, acc);
          }
        }
      }
      timber.log.Timber.d(new StringBuilder("Points:  ").append(points.size()).append(" time: ").append(String.valueOf(System.currentTimeMillis() - startTime)).toString());
      cands = points;
    }
    pendingMoves.addAll(cands);
  }
}
