/*
 * A mutable holder for a shared-page message: title, summary text and URL. Every field is null
 * until its setter is called.
 */
package com.dortetec.agedhealth.doctor.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A shared page: title, summary and its url.
 */
public class ShareAttachment implements MsgAttachment {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
