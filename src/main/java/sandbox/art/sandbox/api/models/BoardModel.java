/*
 * Unlike BoardLiteModel, every field is private and has only a getter, so Gson fills the fields
 * and callers can only read them. The getters return the stored array and list themselves, so any
 * change a caller makes to them shows up in the model.
 */
package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;

/**
 * A full board from the server: the lite fields plus the pixel content (rows of palette indexes)
 * and the palette (entries with "index" and "color").
 */
public class BoardModel {

    @Expose
    private String id;

    @Expose
    private List<String> properties;

    /**
     * Indexed as content[row][column]; a row may be null or of any length, because Gson copies
     * whatever the JSON holds.
     */
    @Expose
    private int[][] content;

    /**
     * Each entry is a string map, so "index" and "color" arrive as strings and the code reading
     * them must parse them.
     */
    @Expose
    private List<HashMap<String, String>> palette;

    @Expose
    private String previewGrayScaleUrl;

    @Expose
    private String previewColorUrl;

    @Expose
    private String previewGrayScaleTransparentUrl;

    @Expose
    private String animationUrl;

    @Expose
    private BoardCopyrightInfoModel copyright;

    public String getAnimationUrl() {
        return animationUrl;
    }

    public int[][] getContent() {
        return content;
    }

    public BoardCopyrightInfoModel getCopyright() {
        return copyright;
    }

    public String getId() {
        return id;
    }

    public List<HashMap<String, String>> getPalette() {
        return palette;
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
}
