/*
 * A mutable holder for a burn-after-reading picture message. Path is null and size is 0 until set.
 */
package com.dortetec.agedhealth.doctor.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A burn-after-reading picture: its file path and size.
 */
public class SnapChatAttachment implements MsgAttachment {
    private String path;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
