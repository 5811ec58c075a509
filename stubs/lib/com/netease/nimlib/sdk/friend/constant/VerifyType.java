// Stand-in for the IM SDK's friend request kinds, written from this app's calls.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    DIRECT_ADD
}
