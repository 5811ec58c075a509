// Stand-in for the IM SDK's attachment marker, written from this app's calls.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment extends java.io.Serializable {
}
