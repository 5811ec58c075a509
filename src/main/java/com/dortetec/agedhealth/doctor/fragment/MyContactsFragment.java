/*
 * Reuses the UIKit contacts list and overrides only startChat, so tapping a contact opens a
 * one-to-one session through SessionHelper.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.content.Context;

import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.netease.nim.uikit.business.contact.ContactsFragment;

/**
 * 用户分页
 */
public class MyContactsFragment extends ContactsFragment {

    public MyContactsFragment() {
    }

    @Override
    public void startChat(Context context, String account) {
        SessionHelper.startP2PSession(context, account);
    }

}
