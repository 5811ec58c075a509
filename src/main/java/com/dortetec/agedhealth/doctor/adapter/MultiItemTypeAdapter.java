/*
 * Base RecyclerView adapter that turns a list of items into rows. onCreateViewHolder inflates the
 * layout that the subclass maps to the view type and wraps it in a BaseHolder. onBindViewHolder
 * hands each item and its position to the subclass's convert. One optional listener receives
 * clicks and long clicks on whole rows. It can be set or replaced at any time, because the row
 * listeners read the field when the event happens rather than when the row is created.
 */
package com.dortetec.agedhealth.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortetec.agedhealth.doctor.adapter.holder.BaseHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows are inflated from a layout per view type and bound by convert().
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** The row layout of a view type. */
    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(BaseHolder holder, T t, int position);

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        final BaseHolder holder = new BaseHolder(mContext, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not captured when the row
                // was created or bound, so it stays correct after rows are inserted or removed.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long click returns false and is not consumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
