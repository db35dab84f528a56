/*
 * Holds the settings and per-frame values of a fill animation as public fields, and tells its host
 * when the enabled, mode or flipped setting changes. Each setter returns early when the value is
 * unchanged, so the host is only restarted or cancelled on a real change. When host is set, it
 * must be a FillAnimationController, because every setter casts it to that type.
 */
package sandbox.art.sandbox.game.scene;

import app.scene.fill.FillAnimationController;

public class GameSceneFillHelper {

	public MODE mode;
	public FillHost host;
	public boolean enabled = false;
	public boolean flipped = false;

	public int density;
	public float opacity;
	public float radius;
	public float speed;
	public float amplitude;
	public float frequency;
	public float scale;
	public int layers;
	public float offsetX;
	public float offsetY;
	public float sharpness;
	public int colorIndex;

	public int segments;

	public int steps;
	public float progress;
	public float phase;

	public int tick = 0;
	public boolean visible;
	public boolean running;
	public int timer;
	public int updateCount;
	public int cellX;
	public int cellY;
	public float centerX;
	public float centerY;
	public float pulse;
	public float pulseFraction;
	public float waveFraction;
	public float delayedWaveFraction;
	public int alpha;
	public int strokeWidth;
	public int thinStrokeWidth;
	public int waveStrokeWidth;
	public float maxWaveRadius;
	public float firstWaveProgress;
	public float firstWaveRadius;
	public int firstWaveAlpha;
	public float secondWaveProgress;
	public float secondWaveRadius;
	public int secondWaveAlpha;

	public enum MODE { DOUBLE_WAVE, SINGLE_WAVE }

	public static interface FillHost {
		void startFill();
	}

	/**
	 * Only stores the flag; unlike the other setters, it never notifies the host.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setEnabled(boolean enabled) {
		boolean same = this.enabled == enabled;
		if(same) return;
		this.enabled = enabled;

		if(host != null) {
			FillAnimationController controller = (FillAnimationController) host;
			controller.startFill();
		}
	}

	/**
	 * A change of mode restarts the fill, so the host can rebuild the animation for the new mode.
	 */
	public void setMode(MODE mode) {
		boolean same = mode == this.mode;
		if(same) return;
		this.mode = mode;

		if(host != null) {
			FillAnimationController controller = (FillAnimationController) host;
			controller.startFill();
		}
	}

	public void setFlipped(boolean flipped) {
		boolean same = this.flipped == flipped;
		if(same) return;
		this.flipped = flipped;

		if(host != null) {
			FillAnimationController controller = (FillAnimationController) host;
			// The choice is made from the flipped flag of the controller's own fillHelper, not
			// from this object's field. Turning on starts the fill, and turning off cancels every
			// running animation.
			if(controller.fillHelper.flipped) {
				controller.startFill();
			} else {
				controller.cancelAllAnimations();
			}
		}
	}
}
