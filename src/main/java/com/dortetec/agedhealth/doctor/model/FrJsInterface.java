/*
 * Exposes one JavaScript-callable method that opens LandspaceWebActivity from the Activity passed
 * to the constructor, handing it a title and a URL.
 */
package com.dortetec.agedhealth.doctor.model;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dortetec.agedhealth.doctor.common.LandspaceWebActivity;

public class FrJsInterface {

    public static final String WEB_URL = "webUrl";
    public static final String WEB_TITLE = "webTitle";

    private Activity context;

    public FrJsInterface(Activity context) {
        this.context = context;
    }

    /**
     * The title and URL go into intent extras under WEB_TITLE and WEB_URL, and startActivity runs
     * on the held Activity.
     */
    @JavascriptInterface
    public void landSpaceData(String title,String url){
        Intent intent = new Intent(context, LandspaceWebActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

}
