// Stand-in for the IM UI kit's message view holder: written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected IMMessage message;
    protected Context context;
    protected View view;

    /**
     * The adapter is ignored in this stub, unlike the kit's view holder, which keeps it.
     */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) { }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() { }

    protected final View findViewById(int id) { return view.findViewById(id); }
    protected boolean isReceivedMessage() { return !TextUtils.equals(message.getFromAccount(), NimUIKit.getAccount()); }

    public View getView(Context ctx, ViewGroup parent, IMMessage msg) {
        context = ctx;
        message = msg;
        int res = getContentResId();
        view = res != 0 ? LayoutInflater.from(ctx).inflate(res, parent, false) : new FrameLayout(ctx);
        inflateContentView();
        bindContentView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        return view;
    }
}
