package com.qualevik.repository.video.entities;

import java.util.List;

/** A video as the extractor returns it: title, source page, thumbnail and its playable formats. */
public class VideoInfo {
    private String title;
    private String source;
    private String thumbnailUrl;
    private List<Format> formats;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public List<Format> getFormats() {
        return formats;
    }

    public void setFormats(List<Format> formats) {
        this.formats = formats;
    }
}
