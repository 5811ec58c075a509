/*
 * Shows a web page whose URL and title come from the launching Intent, inside a WebView that
 * AgentWeb creates and attaches to the layout container. initView wires the back arrow to the same
 * path as the system back key and wires the close icon straight to handleBack. initData builds the
 * AgentWeb, loads the URL, adjusts the WebView settings and exposes a JavaScript object named
 * "gz". The WebViewClient hands tel: links to the system and shows the close icon once a page
 * other than the starting URL begins loading; the chrome client turns JS alerts into a dialog.
 * Back steps through web history first and finishes only when none is left, with every lifecycle
 * call forwarded to AgentWeb.
 */
package com.dortetec.agedhealth.doctor.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.model.JSInterface;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.netease.nim.uikit.common.util.StatusBarCompat;

public class AgentWebActivity extends AppCompatActivity {
    /**
     * Intent extra keys: callers put the page URL, the title text and a boolean refresh flag under
     * these.
     */
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";
    public static final String WEB_REFRESH = "refresh";
    /**
     * Overwritten in initData by the URL extra, which is null when the caller did not supply one.
     */
    private String mUrl = "http://www.baidu.com";
    private AgentWeb mAgentWeb;
    private LinearLayout lin_container;
    private LinearLayout lin_web;
    private WebView webView;
    private WebSettings webSettings;
    private ImageView iv_back;
    private ImageView iv_close;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_web);
        initView();
        initData();
    }

    private void initView() {
        StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.base_color));
        iv_back = findViewById(R.id.iv_web_back);
        iv_close = findViewById(R.id.iv_web_close);
        tv_title = findViewById(R.id.tv_web_title);
        lin_container = findViewById(R.id.activity_agent_web);
        // Hidden at the start; onPageStarted shows it once navigation leaves the starting URL.
        iv_close.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so the arrow first walks back through web history.
                onBackPressed();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips web history and leaves the screen at once.
                handleBack();
            }
        });

    }

    private void initData() {
        mUrl = getIntent().getStringExtra(WEB_URL);
        Log.e("hyh","url: " + mUrl);
        tv_title.setText(getIntent().getStringExtra(WEB_TITLE));

        // The WebView fills lin_container with no progress indicator, and links that would open
        // other apps are set to DISALLOW.
        mAgentWeb = AgentWeb.with(AgentWebActivity.this)
                .setAgentWebParent(lin_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(webChromeClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(mUrl);

        // These settings act on the WebView that AgentWeb created: no wide viewport, no overview
        // zoom-out, and pages always fetched from the network rather than the cache.
        webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach the JSInterface instance under the global name gz.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("gz", new JSInterface(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A field initializer runs during construction, so this client already exists when initData
     * hands it to AgentWeb in onCreate.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("webview", "webView receivedError:" + error.getDescription());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.e("webview", "webView httpErrorCode: " + errorResponse.getStatusCode());
        }

        // Request-based overload on newer API levels. A tel: URL is sent as an ACTION_VIEW intent,
        // and returning true keeps the WebView from trying to load it. Any other URL goes to the
        // string overload of the superclass.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 在这里处理tel: 的跳转
            String url = request.getUrl().toString();
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, "" + request.getUrl());
        }

        // String overload used on older API levels, with the same tel: rule.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在这里处理tel: 的跳转
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Exact string match: a link or redirect to any URL that differs from mUrl, even only
            // in a trailing slash, makes the close icon visible.
            if (url.equals(mUrl)){
                iv_close.setVisibility(View.GONE);
            }else{
                iv_close.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returning true tells the WebView the alert is handled. result.confirm() must run when the
     * button is tapped so the page script waiting on alert() can continue. The dialog is not
     * cancelable, so that button is the only way out.
     */
    WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            new AlertDialog.Builder(AgentWebActivity.this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .create()
                    .show();

            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // back() returns true when it consumed the press by going back in web history; only when
        // nothing is left does the activity finish.
        if (!mAgentWeb.back()) {
            handleBack();
        }
    }

    private void handleBack(){
        // The flag defaults to false. Without it no result is set, and the caller sees the default
        // RESULT_CANCELED.
        if (getIntent().getBooleanExtra(WEB_REFRESH,false)){
            setResult(RESULT_OK);
        }

        this.finish();
    }

    @Override
    protected void onResume() {
        // Forwarding lets AgentWeb resume and pause the WebView with the activity and release it
        // on destroy.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
