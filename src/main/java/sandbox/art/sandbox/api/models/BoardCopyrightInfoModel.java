package sandbox.art.sandbox.api.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoardCopyrightInfoModel implements Serializable {

    @Expose
    private String name;

    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
