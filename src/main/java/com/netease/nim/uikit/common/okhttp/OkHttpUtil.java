/*
 * Sends POST requests through one shared OkHttpClient and turns replies into the type a callback
 * asks for. A form body, or any object serialized to JSON, goes to post, which adds the optional
 * Ticket header and queues the call; on OkHttp's thread the reply is checked, read and parsed,
 * then onSuccess or onError is posted to the main looper. The reply type comes from the callback
 * subclass's generic argument, so a callback written with a concrete type such as new
 * HttpCallBack<BaseResp<User>>() {} gets parsed objects; otherwise it receives the raw text.
 */
package com.netease.nim.uikit.common.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkHttpUtil instance;
    /**
     * One client for all calls, so connections and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    public <T> void sendPostForm(String url, FormBody body, HttpCallBack<T> back) {
        sendPostForm(url, null, body, back);
    }

    public <T> void sendPostForm(String url, String tag, FormBody body, HttpCallBack<T> back) {
        post(url, tag, body, back);
    }

    public <T> void sendPostModel(String url, Object model, HttpCallBack<T> back) {
        sendPostModel(url, null, model, back);
    }

    public <T> void sendPostModel(String url, String tag, Object model, HttpCallBack<T> back) {
        post(url, tag, RequestBody.create(JSON_TYPE, JSON.toJSONString(model)), back);
    }

    private <T> void post(String url, String tag, RequestBody body, final HttpCallBack<T> back) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (tag != null) {
            // A non-null tag travels as the Ticket header; null sends none.
            builder.header("Ticket", tag);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e, back);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final T result;
                try {
                    // A non-2xx status becomes an IOException so it reaches onError like a network
                    // failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // Parsing sits inside the try, so malformed JSON also goes to onError instead
                    // of escaping on OkHttp's thread.
                    result = parse(response.body().string(), back);
                } catch (Exception e) {
                    error(call, e, back);
                    return;
                } finally {
                    // string() has already read the whole body, so closing here loses nothing
                    // before the result is delivered.
                    response.close();
                }
                if (back == null) {
                    return;
                }
                // Delivery runs on the main thread, where Android views may be touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        back.onSuccess(result);
                    }
                });
            }
        });
    }

    private static <T> void error(final Call call, final Exception e, final HttpCallBack<T> back) {
        if (back == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                back.onError(call, e);
            }
        });
    }

    // Parses the body into the callback's type argument: String means the raw body.
    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, HttpCallBack<T> back) {
        if (back == null) {
            return null;
        }
        Type type = typeOf(back.getClass());
        // type is null when the argument is a type variable: a class Foo<T> extends
        // HttpCallBack<T> ends up here and gets the raw text.
        if (type == null || type == String.class) {
            return (T) body;
        }
        return JSON.parseObject(body, type);
    }

    // The T of HttpCallBack<T>, looked up along the callback's superclasses.
    private static Type typeOf(Class<?> c) {
        while (c != null && c != HttpCallBack.class) {
            Type sup = c.getGenericSuperclass();
            // For new HttpCallBack<BaseResp<List<Patient>>>() {}, the first step finds
            // BaseResp<List<Patient>>, so fastjson parses with the full nested type.
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == HttpCallBack.class) {
                Type t = ((ParameterizedType) sup).getActualTypeArguments()[0];
                return t instanceof Class || t instanceof ParameterizedType ? t : null;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
