/*
 * Tests of the main screen's health-info, work and my tabs. tab clicks a bottom button, lets the
 * main looper run the fragment change, and returns the view of the visible fragment of the wanted
 * class. Other tests, such as ProfileTest, reuse it to reach the my tab. assertOpens checks that a
 * click starts AgentWebActivity with a given url and title extra. Each test first signs in through
 * signInAsDoctor.
 */
package com.dortetec.agedhealth.doctor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortetec.agedhealth.doctor.AppTestBase;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.common.DoctorInfoActivity;
import com.dortetec.agedhealth.doctor.common.MainActivity;
import com.dortetec.agedhealth.doctor.common.ModifyPwdActivity;
import com.dortetec.agedhealth.doctor.login.LoginActivity;
import com.dortetec.agedhealth.doctor.model.JSInterface;
import com.dortetec.agedhealth.doctor.model.activity.ModelListActivity;
import com.dortetec.agedhealth.doctor.util.URLUtils;

import org.junit.Test;

/** The health-info, work and my tabs of the main screen. */
public class TabsTest extends AppTestBase {
    private static final String GUIDE = "https://health-guide.example/WebPageApp/HealthGuide/";

    /** Opens a tab by its button and answers the fragment's view. */
    public static View tab(MainActivity main, int button, Class<? extends Fragment> type) {
        main.findViewById(button).performClick();
        // Runs the pending fragment transaction; without it the fragment list could still show the
        // previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        // Both checks are needed: a matching class alone could find a hidden instance, so only the
        // shown fragment counts.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void assertOpens(MainActivity main, View v, String url, String title) {
        v.performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("url"));
        assertEquals(title, i.getStringExtra("title"));
    }

    @Test
    public void healthInfoTabShowsTheDiscoverPageLinksAndNews() {
        MainActivity main = signInAsDoctor();
        View v = tab(main, R.id.lin_info, HealthInfoFragment.class);
        // The page is expected under the app's files directory, and both web views load it.
        String page = URLUtils.getSDPath() + "/discover.html";
        assertTrue(page.startsWith("file://" + main.getFilesDir().getPath() + "/"));   // the app's own folder
        assertEquals(page, shadowOf((WebView) v.findViewById(R.id.find_webview)).getLastLoadedUrl());
        WebView web = (WebView) ((ViewGroup) v.findViewById(R.id.lin_web)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The web view added inside lin_web must carry a JSInterface under the name "gz".
        assertTrue(shadowOf(web).getJavascriptInterface("gz") instanceof JSInterface);

        assertOpens(main, v.findViewById(R.id.lin_health_info_drug), GUIDE + "MedicationGuide", "用药指南");
        assertOpens(main, v.findViewById(R.id.lin_health_info_food), GUIDE + "DietaryGuide", "膳食指南");
        assertOpens(main, v.findViewById(R.id.lin_all_article), GUIDE + "HealthIndex", "健康指南");

        RecyclerView list = v.findViewById(R.id.recy_health_info);
        // More than one child must be laid out because row index 1 is clicked; that row carries id
        // 2 in its URL.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        assertOpens(main, list.getChildAt(1), GUIDE + "HealthInformation?id=2", "健康资讯");
    }

    @Test
    public void workTabItemsAreUnderDevelopment() {
        MainActivity main = signInAsDoctor();
        View v = tab(main, R.id.lin_health, HealthManageFragment.class);
        int[] items = {R.id.work_lin_plan, R.id.work_lin_archives, R.id.work_lin_messure, R.id.work_lin_republic,
                R.id.work_lin_notice, R.id.work_lin_exchange, R.id.work_lin_dataCenter, R.id.work_lin_approve, R.id.work_lin_more};
        // Every work item gives the same toast at once, without a new screen.
        for (int id : items) {
            v.findViewById(id).performClick();
            assertEquals("功能开发中", toast());
        }
    }

    @Test
    public void myTabOpensItsScreensAndLogsOut() {
        MainActivity main = signInAsDoctor();
        View v = tab(main, R.id.lin_my, MyFragment.class);
        Class<?>[] screens = {DoctorInfoActivity.class, ModelListActivity.class, ModifyPwdActivity.class};
        int[] rows = {R.id.my_tv_info, R.id.my_tv_model, R.id.my_tv_pwd};
        // Rows and expected screens are paired by index, so the two arrays must stay in the same
        // order.
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        v.findViewById(R.id.my_tv_logout).performClick();
        assertFalse(main.isFinishing());   // only the server's answer ends the session
        waitUntil(main::isFinishing);
        assertNull(AppCache.getAccount());
        // After logout the account is cleared and the login screen is started.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
