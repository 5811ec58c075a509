/*
 * Shows a guess attachment as a plain text bubble by reusing the text message holder and replacing
 * only the text it displays.
 */
package com.dortetec.agedhealth.doctor.session.viewholder;

import com.dortetec.agedhealth.doctor.session.extension.GuessAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 自定义消息示例
 * 这里实现一个特殊消息的呈现
 */
public class MsgViewHolderGuess extends MsgViewHolderText {

    public MsgViewHolderGuess(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        // The cast assumes the bound message carries a GuessAttachment. An exclamation mark is
        // appended to its value's description, so a description of "abc" shows as "abc!".
        return ((GuessAttachment) message.getAttachment()).getValue().getDesc() + "!";
    }
}
