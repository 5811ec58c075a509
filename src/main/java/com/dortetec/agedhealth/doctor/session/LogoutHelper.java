/*
 * Logs the user out by clearing the saved user token, logging out of the NIM UI kit, clearing the
 * app cache, resetting the login sync-status observer and destroying drag views, in that order.
 */
package com.dortetec.agedhealth.doctor.session;

import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.ui.drop.DropManager;

/**
 * 注销帮助类
 */

public class LogoutHelper {

    public static void logout() {
        Preferences.saveUserToken("");
        // 注销账户
        NimUIKit.logout();
        // 清理缓存&注销监听
        AppCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();

        // 清理拖拽view
        DropManager.getInstance().destroy();
    }
}
