/*
 * Read-only holder for a preset id, filled by Gson.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

public class PresetModel {

    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
