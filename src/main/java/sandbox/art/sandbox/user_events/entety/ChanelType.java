/*
 * Five channel kinds, each with a fixed integer code 0–4 returned by getVal.
 */
package sandbox.art.sandbox.user_events.entety;

public enum ChanelType {
    FEED(0),
    HINT(1),
    SEARCH(2),
    ALSO_LIKE_BOTTOM(3),
    ALSO_LIKE_RECORD(4);

    private final int val;
    ChanelType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
