// Stand-in for the IM UI kit's text message view holder: written from this app's calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView textView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) { super(adapter); }

    @Override
    protected int getContentResId() { return 0; }

    @Override
    protected void inflateContentView() {
        textView = new TextView(context);
        ((FrameLayout) view).addView(textView);
    }

    /**
     * Plain text here; the kit also renders emoticons and makes links clickable.
     */
    @Override
    protected void bindContentView() { textView.setText(getDisplayText()); }
    protected String getDisplayText() { return message.getContent(); }
}
