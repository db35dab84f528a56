package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

/**
 * One search suggestion. offset and length mark the part of the term that matched the query.
 */
public class SuggestedItemModel {

    @Expose
    private String term;

    @Expose
    private Integer offset;

    @Expose
    private Integer length;

    public Integer getLength() {
        return length;
    }

    public Integer getOffset() {
        return offset;
    }

    public String getTerm() {
        return term;
    }
}
