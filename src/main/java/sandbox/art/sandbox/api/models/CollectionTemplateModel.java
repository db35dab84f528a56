package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

/**
 * A suggested collection for a board. The name may hold a placeholder that the client resolves
 * before showing it.
 */
public class CollectionTemplateModel {

    @Expose
    private String id;

    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
