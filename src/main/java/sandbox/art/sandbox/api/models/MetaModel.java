/*
 * Carries one server-sent update date string; Serializable so it can be written with Java
 * serialization, and toString quotes the raw value.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MetaModel implements Serializable {

    @Expose
    public String dateUpdate;

    @Override
    public String toString() {
        return "MetaModel{" +
                "dateUpdate='" + dateUpdate + '\'' +
                '}';
    }
}
