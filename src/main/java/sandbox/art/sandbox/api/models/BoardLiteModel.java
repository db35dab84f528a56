package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A board as listed by the server (feeds, queries, hints): id, properties and preview links,
 * without its content.
 */
public class BoardLiteModel implements Serializable {

    @Expose
    public String id;

    @Expose
    public List<String> properties;

    @Expose
    public String previewGrayScaleUrl;

    @Expose
    public String previewColorUrl;

    /**
     * This link has a getter but no setter, unlike the other two preview links, so code outside
     * the class can set it only by writing the public field.
     */
    @Expose
    public String previewGrayScaleTransparentUrl;

    @Expose
    public String animationUrl;

    @Expose
    public BoardCopyrightInfoModel copyright;

    /**
     * The getters return the stored references, so changing the returned properties list changes
     * this model.
     */
    public String getAnimationUrl() {
        return animationUrl;
    }

    public BoardCopyrightInfoModel getCopyright() {
        return copyright;
    }

    public String getId() {
        return id;
    }

    public String getPreviewColorUrl() {
        return previewColorUrl;
    }

    public String getPreviewGrayScaleTransparentUrl() {
        return previewGrayScaleTransparentUrl;
    }

    public String getPreviewGrayScaleUrl() {
        return previewGrayScaleUrl;
    }

    public List<String> getProperties() {
        return properties;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setCopyright(BoardCopyrightInfoModel copyright) {
        this.copyright = copyright;
    }

    /**
     * Setters only assign; nothing is checked, so a null id or null list is accepted as it is.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPreviewColorUrl(String previewColorUrl) {
        this.previewColorUrl = previewColorUrl;
    }

    public void setPreviewGrayScaleUrl(String previewGrayScaleUrl) {
        this.previewGrayScaleUrl = previewGrayScaleUrl;
    }

    public void setProperties(List<String> properties) {
        this.properties = properties;
    }
}
