// Stand-in for the IM UI kit's chat screen (views built in code): written from this app's calls.
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageActivity extends AppCompatActivity {
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter();
    private String account;
    private SessionTypeEnum type;
    private Container container;
    private LinearLayout messageList;
    private BaseAction lastAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra("account");
        type = (SessionTypeEnum) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = SessionTypeEnum.P2P;
        }
        container = new Container(this, account, type);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(type == SessionTypeEnum.P2P ? UserInfoHelper.getUserName(account) : account);
        root.addView(title);

        ScrollView scroll = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // Only the session actions' buttons sit below the list; the kit's chat screen also has an
        // input bar for text, voice and emoji.
        HorizontalScrollView actionScroll = new HorizontalScrollView(this);
        LinearLayout actionRow = new LinearLayout(this);
        for (final BaseAction action : NimUIKit.getSessionActions()) {
            action.setContainer(container);
            Button button = new Button(this);
            button.setText(getString(action.getTitleId()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.setContainer(container);
                    lastAction = action;
                    action.onClick();
                }
            });
            actionRow.addView(button);
        }
        actionScroll.addView(actionRow);
        root.addView(actionScroll);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).clearUnreadCount(account, type);
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the last tapped action; the kit routes them by the action index
        // packed into the request code.
        if (lastAction != null) {
            lastAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Kit's own use: lists this conversation again (after a send).
    public void reload() {
        // Each call rebuilds the whole list; the kit loads history in pages and appends new
        // messages.
        messageList.removeAllViews();
        for (IMMessage msg : NIMClient.getService(MsgService.class).queryMessageListBlock(account)) {
            messageList.addView(itemView(msg));
        }
    }

    private View itemView(IMMessage msg) {
        Object attachment = msg.getAttachment();
        Class<? extends MsgViewHolderBase> holder = attachment == null ? null : NimUIKit.getMsgItemViewHolder(attachment.getClass());
        if (holder != null) {
            try {
                return holder.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(adapter).getView(this, messageList, msg);
            } catch (ReflectiveOperationException e) {
                // falls back to text below
            }
        }
        TextView text = new TextView(this);
        String content = msg.getContent();
        if (TextUtils.isEmpty(content)) {
            content = attachment != null ? "[" + attachment.getClass().getSimpleName() + "]" : "";
        }
        text.setText(content);
        return text;
    }
}
