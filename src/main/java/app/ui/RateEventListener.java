/*
 * Increments GOOGLE_EVENTS_COUNT whenever an in-app review flow completes, whatever its outcome;
 * RatePrompt stops prompting once the count reaches 3.
 */
package app.ui;

public final class RateEventListener implements com.google.android.gms.tasks.OnCompleteListener {
    public final RatePrompt prompt;

    public RateEventListener(RatePrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        RatePrompt host = prompt;
        int cntGoogleEvents = host.prefs.getInt("GOOGLE_EVENTS_COUNT", 0);
        host.prefs.edit().putInt("GOOGLE_EVENTS_COUNT", ++cntGoogleEvents).apply();
    }
}
