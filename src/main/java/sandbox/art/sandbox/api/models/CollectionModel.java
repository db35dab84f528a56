/*
 * Read-only holder for a collection's id and name, filled by Gson from a server response.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

public class CollectionModel {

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
}
