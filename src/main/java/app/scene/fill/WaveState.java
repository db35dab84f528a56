/*
 * Progress fraction and active flag of one highlight wave, set by the highlight animator
 * listeners.
 */
package app.scene.fill;

public class WaveState {
    public float fraction;
    public boolean isActive;
}
