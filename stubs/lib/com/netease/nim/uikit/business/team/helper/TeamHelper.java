// Stand-in for the IM UI kit's team helper: written from this app's calls.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;

import java.util.ArrayList;

public class TeamHelper {
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.multi = true;
        option.maxSelectNum = teamCapacity - 1;
        option.itemFilter = memberAccounts;
        return option;
    }
}
