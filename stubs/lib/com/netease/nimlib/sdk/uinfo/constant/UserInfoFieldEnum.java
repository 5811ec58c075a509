// Stand-in for the IM SDK's profile fields, written from this app's calls.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR
}
