/*
 * Lists the kinds of settings rows, each tied to a fixed integer from 1 to 11 that serves as its
 * view type id.
 */
package sandbox.art.sandbox.adapters.models.Settings;

public enum SettingViewType
{
    TITLE(1),
    BOOLEAN(2),
    ACTION(3),
    FAMILY_TITLE(4),
    FAMILY_MEMBER(5),
    FOOTER(6),
    HOST_FAMILY(7),
    LIST(8),
    SUB_ACTION(9),
    TITLE_WITH_ICON(10),
    EMPTY(11);

    private final int val;

    SettingViewType(int val)
    {
        this.val = val;
    }

    public int getVal()
    {
        return val;
    }

    /**
     * Maps an id back by scanning the values in order. An id with no match, such as 0 or 12,
     * throws IllegalArgumentException rather than returning null.
     */
    public static SettingViewType valueOf(int val)
    {
        for (SettingViewType v : SettingViewType.values())
        {
            if (v.getVal() == val)
            {
                return v;
            }
        }

        throw new IllegalArgumentException("ViewType not found");
    }
}
