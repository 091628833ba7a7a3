package com.privoto.android.seeo.bean;

/**
 * A lobby banner; link is the Base64 text of a LinkData JSON.
 */
public class Banner extends BaseData {

    private String imgUrl;
    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
