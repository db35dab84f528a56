/*
 * Has the same shape as a feed page without meta: the items, a cursor for the next page, and their
 * source.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of search results.
 */
public class BoardsQueryLiteResponseModel {

    @Expose
    public List<BoardLiteModel> items;

    @Expose
    public String nextCursor;

    @Expose
    public SourceModel src;
}
