/*
 * Carries the parts of one share action as independent string fields that all start null: title,
 * content text, link url, image url and a source label.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class ShareInfo {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * source is a free-form string, and nothing here restricts its values.
     */
    private String source;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

}
