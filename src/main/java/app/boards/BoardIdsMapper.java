package app.boards;

public final class BoardIdsMapper implements g.c.e0.e_2 {
    public final DeviceStateManager owner;

    public BoardIdsMapper(DeviceStateManager owner) {
        this.owner = owner;
    }

    /**
     * Maps a board id to the file request for that id, whose response goes through
     * SaveResponseBodyMapper.
     */
    @Override
    public final Object apply(Object o) {
        String id = (String) o;
        return this.owner.apiProvider
                .getApi()
                .k(new GetFileMapper(id))
                .l(new SaveResponseBodyMapper(owner));
    }
}
