package sandbox.art.sandbox.repositories.entities;

import com.google.gson.annotations.Expose;

import java.util.List;

import sandbox.art.sandbox.api.models.BoardLiteModel;
import sandbox.art.sandbox.api.models.BoardsLiteResponseModel;
import sandbox.art.sandbox.api.models.MetaModel;
import sandbox.art.sandbox.api.models.SourceModel;

/**
 * One page of a board list as the server sent it, kept in the page cache for offline use.
 */
public class CachedBoardList {

    @Expose
    public List<BoardLiteModel> items;

    @Expose
    public String nextCursor;

    @Expose
    public SourceModel src;

    @Expose
    public MetaModel meta;

    public CachedBoardList(BoardsLiteResponseModel response) {
        this.items = response.items;
        this.nextCursor = response.nextCursor;
        this.src = response.src;
        this.meta = response.meta;
    }
}
