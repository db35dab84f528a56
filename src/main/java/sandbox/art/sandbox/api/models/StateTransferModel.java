/*
 * Holds an id and a binary URL, both marked @Expose for Gson, and toString wraps each value in
 * single quotes.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

public class StateTransferModel {

    @Expose
    public String id;

    @Expose
    public String binaryUrl;

    @Override
    public String toString() {
        return "StateTransferModel{" +
                "id='" + id + '\'' +
                ", binaryUrl='" + binaryUrl + '\'' +
                '}';
    }
}
