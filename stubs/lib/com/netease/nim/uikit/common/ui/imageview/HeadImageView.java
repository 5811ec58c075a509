// Stand-in for the IM UI kit's avatar view: written from this app's calls.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class HeadImageView extends ImageView {
    public HeadImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadBuddyAvatar(String account) {
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        String avatar = info != null ? info.getAvatar() : null;
        GradientDrawable grey = new GradientDrawable();
        grey.setShape(GradientDrawable.OVAL);
        grey.setColor(0xFFCBD0D8);
        if (TextUtils.isEmpty(avatar)) {
            setImageDrawable(grey);
        } else {
            Glide.with(getContext()).load(avatar).placeholder(grey).error(grey).into(this);
        }
    }
}
