package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Where a list of boards came from (for example value "FEED" with version "v1"). Sent back with
 * user events, so it stays Serializable.
 */
public class SourceModel implements Serializable {

    @Expose
    public String value;

    @Expose
    public String version;

    @Override
    public String toString() {
        return "SourceModel{" +
                "value='" + value + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
