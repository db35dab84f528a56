package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of a board list. nextCursor asks for the following page; src and meta describe the
 * feed the page belongs to.
 */
public class BoardsLiteResponseModel {

    @Expose
    public List<BoardLiteModel> items;

    @Expose
    public String nextCursor;

    @Expose
    public SourceModel src;

    @Expose
    public MetaModel meta;
}
