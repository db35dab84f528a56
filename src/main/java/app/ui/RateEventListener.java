package app.ui;

/**
 * Counts finished in-app review flows. showIfNeeded stops prompting once the count reaches 3.
 */
public final class RateEventListener implements e.e.a.d.a.h.a_2 {
    public final RatePrompt prompt;

    public RateEventListener(RatePrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void a(e.e.a.d.a.h.p task) {
        RatePrompt host = prompt;
        int cntGoogleEvents = host.prefs.getInt("GOOGLE_EVENTS_COUNT", 0);
        host.prefs.edit().putInt("GOOGLE_EVENTS_COUNT", ++cntGoogleEvents).apply();
    }
}
