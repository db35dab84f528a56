package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

/**
 * Holds the share URL the server returns for a board, readable only through its getter.
 */
public class BoardLinkModel {

    @Expose
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
