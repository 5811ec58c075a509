/*
 * Receives one request's outcome: either the parsed reply or the failure.
 */
package com.netease.nim.uikit.common.okhttp;

import okhttp3.Call;

public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(Call call, Exception e);
}
