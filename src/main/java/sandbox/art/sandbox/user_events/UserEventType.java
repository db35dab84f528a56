package sandbox.art.sandbox.user_events;

/**
 * User events sent to the server, by constant name. A unique event is stored at most once per
 * board.
 */
public enum UserEventType {
    COLORING_PREVIEW_TAPPED(true),
    COLORING_STARTED(true),
    COLORING_FINISHED(true),
    COLORING_PURCHASED(true),
    COLORING_WALLPAPERED(false),
    TIMELAPSE_SAVED(false),
    TIMELAPSE_SHARED(false);

    private final boolean unique;
    UserEventType(boolean unique) {
        this.unique = unique;
    }

    public boolean isUnique() {
        return unique;
    }
}
