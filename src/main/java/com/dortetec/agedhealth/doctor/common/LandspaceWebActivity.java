/*
 * Shows a web page in an AgentWeb view placed inside lin_web, taking the title and a path from the
 * intent extras. The path is appended to a fixed host before loading. The WebViewClient hides the
 * close button on the starting URL and shows it once the page moves elsewhere. Back first steps
 * through the web history and only then closes the screen. Closing can report RESULT_OK when the
 * caller asked for a refresh, and the activity's pause, resume and destroy events are passed on to
 * the web view.
 */
package com.dortetec.agedhealth.doctor.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.just.agentweb.AgentWeb;

public class LandspaceWebActivity extends BaseActivity {
    private LinearLayout lin_web;
    private AgentWeb mAgentWeb;
    private String mUrl;
    private ImageView iv_back,iv_close;
    private TextView tv_title;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landspace_web);
        initView();
        initData();
    }

    private void initView() {
        lin_web = findView(R.id.lin_web);
        iv_back = findView(R.id.iv_web_back);
        iv_close = findView(R.id.iv_web_close);
        tv_title = findView(R.id.tv_web_title);
        // Hidden at start; onPageStarted shows it whenever a page other than the starting URL
        // loads.
        iv_close.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("webUrl");
        // The prefix is added only to a non-empty path; a null or empty extra is passed to go
        // unchanged.
        if (!TextUtils.isEmpty(mUrl)) {
            mUrl = "https://webapp.example"+mUrl;
        }
        Log.d("hyh", "initData: "+mUrl);
        tv_title.setText(getIntent().getStringExtra("webTitle"));
        // mWebViewClient is a field initializer, so it already exists when onCreate builds the web
        // view here.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(lin_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(mUrl);

        webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();

        // Turning off wide viewport and overview mode lays the page out at the view's width
        // instead of a zoomed-out desktop width.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        mAgentWeb.clearWebCache();
    }

    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        // 覆写onPageStarted实现监听网页加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // An exact string match, so any URL that differs from the start URL, even slightly,
            // counts as another page and shows the close button.
            if (url.equals(mUrl)) {
                iv_close.setVisibility(View.GONE);
            }else {
                iv_close.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // 先在网页内后退，无历史时再关闭页面
        if (!mAgentWeb.back()) {
            handleBack();
        }
    }

    private void handleBack() {
        // RESULT_OK is set only when the caller passed "refresh" as true; otherwise the default
        // result stays.
        boolean refresh = getIntent().getBooleanExtra("refresh", false);
        if (refresh) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onPause() {
        // Passes the activity's lifecycle on to the web view so its pause, resume and destroy
        // follow the screen.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
