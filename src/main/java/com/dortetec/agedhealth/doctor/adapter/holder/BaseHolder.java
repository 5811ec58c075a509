/*
 * Generic RecyclerView holder for MultiItemTypeAdapter rows. getView finds a child view by id once
 * and caches it. The setters for text, visibility, an image by URL and a circular image all go
 * through that cache and return the holder, so calls can be chained.
 */
package com.dortetec.agedhealth.doctor.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Row holder that caches its child views by id.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public BaseHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null lookup result is stored too, but SparseArray.get returns null for it, so a
        // missing id is searched again on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the caller assigns it.
        return (T) view;
    }

    public BaseHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseHolder setImageWithUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        Glide.with(mContext).load(url).into(iv);
        return this;
    }

    /** Loads the image at url cropped to a circle. */
    public BaseHolder setCircleImage(int viewId, String url) {
        final ImageView iv = getView(viewId);
        // Glide decodes a center-cropped bitmap, and this target replaces the default display with
        // a circular drawable built from it.
        Glide.with(mContext).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                drawable.setCircular(true);
                iv.setImageDrawable(drawable);
            }
        });
        return this;
    }
}
