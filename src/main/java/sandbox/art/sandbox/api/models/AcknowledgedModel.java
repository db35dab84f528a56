package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

/**
 * Holds the server's acknowledged flag, which stays false when the field is absent.
 */
public class AcknowledgedModel {

    @Expose
    public boolean acknowledged;

    @Override
    public String toString() {
        return "AcknowledgedModel{" +
                "acknowledged=" + acknowledged +
                '}';
    }
}
