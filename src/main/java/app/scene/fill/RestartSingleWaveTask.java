/*
 * Starts whatever singleWaveSet the controller holds when this runs, which is the set just rebuilt
 * by the end callback that posted it.
 */
package app.scene.fill;

public final class RestartSingleWaveTask implements Runnable {
    public final FillAnimationController controller;

    public RestartSingleWaveTask(FillAnimationController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.controller.singleWaveSet.start();
    }
}
