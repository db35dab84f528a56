package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

/**
 * Holds the token string from an auth response, read only through getToken.
 */
public class AuthTokenModel {

    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
