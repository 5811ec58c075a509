/*
 * Changes one field of the logged-in user's IM profile through the SDK's UserService and passes
 * the result on to the caller's callback.
 */
package com.dortetec.agedhealth.doctor.contact.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates one field of the logged-in user's IM profile.
 */
public class UserUpdateHelper {

    public static void update(UserInfoFieldEnum field, Object value, final RequestCallbackWrapper<Void> callback) {
        // Builds a one-entry map because the SDK call takes a map of field to value. Several
        // fields would need several calls.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // The callback is optional; with null, the update still runs and its result is
                // dropped.
                if (callback != null) {
                    callback.onResult(code, result, exception);
                }
            }
        });
    }
}
