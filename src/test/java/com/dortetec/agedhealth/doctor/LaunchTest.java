/*
 * Checks that the app starts through its manifest's launcher entry. The application is
 * HApplication, the launch intent points at LoginActivity, and starting that activity shows the
 * email field, the password field and the sign-in button.
 */
package com.dortetec.agedhealth.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app starts through its manifest to the login screen. */
public class LaunchTest extends AppTestBase {

    @Test
    public void startsToTheLoginScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        // The activity class is loaded from the launch intent's component name rather than named
        // directly, so the screen that opens is whatever the manifest declares.
        Activity login = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        assertTrue(login.findViewById(R.id.email).isShown());
        assertTrue(login.findViewById(R.id.password).isShown());
        assertTrue(login.findViewById(R.id.email_sign_in_button).isShown());
    }
}
