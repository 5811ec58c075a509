// Stand-in for the IM SDK (its own completed future), written from this app's calls.
package com.netease.nimlib.sdk;

public class ResultFuture<T> implements AbortableFuture<T> {
    private final T result;
    private final int code;
    private final Throwable error;
    private boolean done;

    private ResultFuture(T result, int code, Throwable error) {
        this.result = result;
        this.code = code;
        this.error = error;
    }

    public static <T> ResultFuture<T> ok(T result) { return new ResultFuture<>(result, 200, null); }
    public static <T> ResultFuture<T> fail(int code) { return new ResultFuture<>(null, code, null); }
    public static <T> ResultFuture<T> error(Throwable e) { return new ResultFuture<>(null, 1000, e); }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null || !abort()) {
            return;
        }
        if (error != null) {
            callback.onException(error);
        } else if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }

    // True when the result had not been handed to a callback yet; it never will be then.
    private synchronized boolean abort() {
        boolean was = done;
        done = true;
        return !was;
    }
}
