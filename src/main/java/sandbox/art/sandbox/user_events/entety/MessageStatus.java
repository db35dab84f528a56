package sandbox.art.sandbox.user_events.entety;

/**
 * Status of a stored user event message, kept in its status column.
 */
public enum MessageStatus {
    ADDED(0),
    PROCESSED(1);

    /**
     * These are explicit codes, not ordinal(), so reordering the constants keeps each value.
     */
    private final int val;
    MessageStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
