/*
 * Wraps the suggestion list; getItems returns null when the response holds no items.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SuggestedModel {

    @Expose
    private List<SuggestedItemModel> items;

    public List<SuggestedItemModel> getItems() {
        return items;
    }
}
