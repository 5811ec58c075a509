// Stand-in for the IM SDK's abortable future, written from this app's calls.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
