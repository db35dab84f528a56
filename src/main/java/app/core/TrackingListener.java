/*
 * Single-method callback that receives a boolean enabled state when it changes.
 */
package app.core;

public interface TrackingListener {

    void onEnabledChanged(boolean enabled);
}
