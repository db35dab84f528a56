package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

/**
 * The server's answer to a submitted or shared board: its remote id and where its image,
 * animation and share page live.
 */
public class SubmissionResponseModel {

    @Expose
    private String id;

    @Expose
    private String imgUrl;

    @Expose
    private String animationUrl;

    @Expose
    private String shareUrl;

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
