/*
 * Shares one Gson instance and the SourceModel class as static values for converting source models
 * to and from JSON.
 */
package app.model;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import sandbox.art.sandbox.api.models.SourceModel;

public class JsonHelper {
    public static Gson gson = new Gson();
    public static Type sourceType = SourceModel.class;
}
