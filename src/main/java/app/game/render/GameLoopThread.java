/*
 * Runs a loop that calls game.updateFrame under game.lock while game.dirty is set. Otherwise it
 * blocks on a one-shot latch, published as game.drawLatch, until the latch is counted down or the
 * thread is interrupted.
 */
package app.game.render;

import java.util.concurrent.CountDownLatch;

import util.log.Logger;

public class GameLoopThread extends Thread
{
	public final PaintToolBase game;
	public volatile CountDownLatch latch;

	public GameLoopThread(PaintToolBase game) {
		this.game = game;
	}

	public void releaseLatch() {
		if (latch != null) {
			latch.countDown();
		}
	}

	@Override
	public void run() {
		Logger.log("Game loop STARTED");
		while (!Thread.currentThread().isInterrupted()) {
			//Pause thread loop when there is no new scene state
			if (!game.dirty) {
				latch = new CountDownLatch(1);
				synchronized (game) {
					game.drawLatch = latch;
					// Rechecks under the monitor, so a dirty flag set before the latch was
					// published still wakes the loop.
					if (game.dirty) {
						latch.countDown();
					}
				}
				try {
					latch.await();
				} catch (InterruptedException e) {
					Logger.logError("Changes latch wait is INTERRUPTED. It's okay!", e);
					break;
				}
			}
	    	synchronized (game.lock) {
				game.updateFrame();
			}
		}
		Logger.log("Game loop STOPPED");
	}
}
