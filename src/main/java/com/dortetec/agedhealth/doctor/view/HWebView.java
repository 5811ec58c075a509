/*
 * A WebView subclass with only the context-and-attributes constructor, which is the one used when
 * it is inflated from a layout.
 */
package com.dortetec.agedhealth.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HWebView extends WebView {
    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
