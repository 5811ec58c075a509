/*
 * One item in the rows of the Page that getHealthInfos returns: id, title, release date and
 * picture as strings, plus the firstTitle flag.
 */
package com.netease.nim.uikit.model;

public class HealthInfo {
    private String id;
    private String title;
    private String releaseDate;
    private String pic;
    /**
     * false unless the reply sets it, so a missing value reads as not first.
     */
    private boolean firstTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(boolean firstTitle) {
        this.firstTitle = firstTitle;
    }
}
