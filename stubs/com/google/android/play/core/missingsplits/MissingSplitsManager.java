// Stand-in for Play Core's com.google.android.play.core.missingsplits.MissingSplitsManager
// (com.google.android.play:core, which no registry here serves). Only the member the app calls.
package com.google.android.play.core.missingsplits;

public interface MissingSplitsManager {

    /**
     * Returns true when the manifest says splits are required and they are not installed; the
     * app's components are then disabled and its tasks closed, and the caller must stop starting.
     */
    boolean disableAppIfMissingRequiredSplits();
}
