/*
 * Reads an error description out of a server response body.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

public class ErrorModel {

    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    /**
     * Null when the text is not an error object.
     */
    public static ErrorModel ModelFromJSON(String json) {
        try {
            // A plain Gson ignores @Expose. Malformed text throws JsonSyntaxException, a
            // JsonParseException, and so gives null, while an object without description yields a
            // model whose description is null.
            return new Gson().fromJson(json, ErrorModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
