/*
 * Narrows MultiItemTypeAdapter to one row layout: the layout id given at construction is returned
 * for every view type, so subclasses only supply convert to bind each item.
 */
package com.dortetec.agedhealth.doctor.adapter;

import android.content.Context;

import com.dortetec.agedhealth.doctor.adapter.holder.BaseHolder;

import java.util.List;

/**
 * Single-layout adapter: every row is inflated from layoutId and bound by convert().
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    protected abstract void convert(BaseHolder holder, T t, int position);
}
