/*
 * Renders a share attachment as a card with a title and content line inside a chat session, and
 * opens its link in AgentWebActivity when tapped. The framework inflates the views before binding.
 * bindContentView stores the attachment in a field, and onItemClick reads that field, so a click
 * depends on binding having run. For most links the click also rewrites the URL onto a local page
 * under the URLUtils SD path. It leaves an item id, and sometimes a contact name, in static fields
 * on HApplication.
 */
package com.dortetec.agedhealth.doctor.session.viewholder;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.session.extension.ShareAttachment;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 分享消息
 */
public class MsgViewHolderShare extends MsgViewHolderBase {

    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Replaced on every bind and read by the click handler.
     */
    private ShareAttachment attachment;

    public MsgViewHolderShare(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvTitle = (TextView) findViewById(R.id.msg_share_title);
        tvContent = (TextView) findViewById(R.id.msg_share_content);

        // Received messages get a black title and gray content. Sent messages keep the colors from
        // the layout.
        if (isReceivedMessage()) {
            tvTitle.setTextColor(Color.BLACK);
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_gray_cbd0d8));
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();

        Intent intent = new Intent(context, AgentWebActivity.class);
        // Links containing QuestionnaireManage are passed through unchanged. Every other link is
        // mapped onto a local page.
        if (!attachment.getUrl().contains("QuestionnaireManage")) {
            Log.e("item", "onItemClick: " + URLUtils.getSDPath() + "/DetailsPage/" + attachment.getUrl());
            String originUrl = attachment.getUrl();
            // Takes everything after the last '=' as the item id, so "...?id=42" gives "42". With
            // no '=' at all, lastIndexOf returns -1 and the whole URL is kept.
            HApplication.msgItemId = originUrl.substring(originUrl.lastIndexOf("=") + 1, originUrl.length());
            if (attachment.getUrl().contains("telemedicineSee2")) {
                // Slices from the first '?' onward. The value of the first pair becomes the
                // contact name, and the value of the second pair overrides the item id. For
                // example, "?n=abc&item=7" gives "abc" and "7". A URL with fewer than two pairs,
                // or a pair lacking '=', throws at the array index.
                String subUrl = originUrl.substring(originUrl.indexOf("?"), originUrl.length());
                String[] params = subUrl.split("&");
                String contactName = params[0].split("=")[1];
                HApplication.msgItemId = params[1].split("=")[1];      // item=xxxxx&
                HApplication.contactName = contactName;
                intent.putExtra("url", URLUtils.getSDPath() + "/NewsDetails/telemedicineSee2.html");
            } else if (attachment.getUrl().contains("XJDetails.html")) {
                intent.putExtra("url", URLUtils.getSDPath() + "/NewsDetails/NewsXJDetails.html");
            } else {
                // Keeps only the part before the first '?', so "page.html?id=3" opens
                // DiscoverDetails/page.html. With no '?', indexOf returns -1 and substring throws.
                intent.putExtra("url", URLUtils.getSDPath() + "/DiscoverDetails/" + originUrl.substring(0, originUrl.indexOf("?")));
            }

        } else {
            intent.putExtra("url", attachment.getUrl());
        }

        context.startActivity(intent);
    }

    @Override
    protected void bindContentView() {
        attachment = (ShareAttachment) message.getAttachment();
        tvTitle.setText(attachment.getTitle());
        tvContent.setText(attachment.getContent());
    }

    @Override
    protected int getContentResId() {
        // The layout that supplies the msg_share_title and msg_share_content views looked up in
        // inflateContentView.
        return R.layout.layout_msg_share_item;
    }
}
