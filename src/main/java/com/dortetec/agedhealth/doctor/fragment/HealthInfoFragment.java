/*
 * Builds a health-information tab that combines a local HTML page, a news list from the server and
 * three shortcut tiles. onCreateView wires a plain WebView, the tiles, and the RecyclerView whose
 * adapter is backed by infoList. onActivityCreated then pads the root below the status bar, embeds
 * an AgentWeb browser into lin_web that loads the same discover.html under URLUtils.getSDPath(),
 * and requests the first page of news. News rows and tiles all open their pages through
 * gotoWebView, which starts AgentWebActivity with a url and a title.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.CommonAdapter;
import com.dortetec.agedhealth.doctor.adapter.MultiItemTypeAdapter;
import com.dortetec.agedhealth.doctor.adapter.holder.BaseHolder;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.model.JSInterface;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.dortetec.agedhealth.doctor.view.DividerItemDecoration;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.okhttp.Page;
import com.netease.nim.uikit.common.util.log.L;
import com.netease.nim.uikit.model.HealthInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HealthInfoFragment extends BaseFragment {
    private WebView webView;
    private RecyclerView recyclerView;
    /**
     * The same instance is handed to the adapter and is only ever cleared and refilled, never
     * reassigned, so the adapter and click positions always read the current rows.
     */
    private List<HealthInfo> infoList;
    private CommonAdapter<HealthInfo> healthAdapter;

    /**
     * Created in gotoWeb; it owns a second WebView, separate from webView, placed inside lin_web.
     */
    private AgentWeb mAgentWeb;
    private LinearLayout lin_web, root;
    private LinearLayout lin_drug, lin_food, lin_article;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_health_info, container, false);
        initView(rootView);

        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // These steps depend on root and lin_web, which initView found during onCreateView; the
        // fragment lifecycle calls onCreateView before this method, which guarantees that order.
        super.onActivityCreated(savedInstanceState);
        steepStatusBar();
         gotoWeb();
        initData();

    }

    /**
     * Looks up the platform dimension by name. If the identifier is not found, it returns 0, so no
     * top padding is added.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * On API 19 and later the status and navigation bars become translucent, which lets content
     * draw underneath them; the root is then padded down by the status bar height so it is not
     * hidden. The flags are set on the host activity's window, so they apply to the whole
     * activity. Below API 19 nothing changes.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int statusBarHeight = getStatusBarHeight();
            root.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        //设置Webview缓存
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load bypass the HTTP cache, so the page is fetched fresh each
        // time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.requestFocus();
        // The page path is built by appending "/discover.html" to the directory returned by
        // URLUtils.getSDPath().
        webView.loadUrl(URLUtils.getSDPath() + "/discover.html");
    }

    private void initView(View rootView) {
        webView = rootView.findViewById(R.id.find_webview);
        // mWebViewClient is a field initializer, so it is already set when this runs. Installing
        // it before initWebSettings triggers loadUrl means the first load already goes through
        // this client.
        webView.setWebViewClient(mWebViewClient);
        initWebSettings();

        lin_drug = rootView.findViewById(R.id.lin_health_info_drug);
        lin_food = rootView.findViewById(R.id.lin_health_info_food);
        lin_article = rootView.findViewById(R.id.lin_all_article);
        root = rootView.findViewById(R.id.root);
        lin_web = rootView.findViewById(R.id.lin_web);

        recyclerView = rootView.findViewById(R.id.recy_health_info);
        //初始化RecycleView显示样式
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //配置recycleView的分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        infoList = new ArrayList<>();
        // convert binds one row per item. The flag view is set to GONE whenever isFirstTitle is
        // false, so a recycled row never keeps a flag left over from an earlier item.
        healthAdapter = new CommonAdapter<HealthInfo>(getActivity(), R.layout.item_health_info, infoList) {
            @Override
            protected void convert(BaseHolder holder, HealthInfo info, int position) {
                holder.setText(R.id.iv_health_info_title, info.getTitle());
                holder.setText(R.id.iv_health_info_date, info.getReleaseDate());
                holder.setImageWithUrl(R.id.iv_health_info_pic, info.getPic());
                if (info.isFirstTitle()) {
                    holder.setVisibility(R.id.iv_health_info_flag, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_health_info_flag, View.GONE);
                }
            }
        };
        healthAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes infoList, the same list the adapter displays, so the id
                // appended as the query parameter belongs to the tapped row.
                gotoWebView("https://health-guide.example/WebPageApp/HealthGuide/HealthInformation?id=" + infoList.get(position).getId(),
                        "健康资讯");

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Returning false leaves long presses unconsumed, so they fall through to default
                // handling.
                return false;
            }
        });
        recyclerView.setAdapter(healthAdapter);

        lin_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                gotoWebView("https://health-guide.example/WebPageApp/HealthGuide/MedicationGuide","用药指南");
            }
        });
        lin_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoWebView("https://health-guide.example/WebPageApp/HealthGuide/DietaryGuide","膳食指南");
            }
        });
        lin_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebView("https://health-guide.example/WebPageApp/HealthGuide/HealthIndex","健康指南");
            }
        });
    }

    private void gotoWeb() {
        String url = URLUtils.getSDPath();
        // Creation, readiness and the initial load happen in one chain, so the first request to
        // discover.html starts before the settings below are applied.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(lin_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应
                .closeIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//不允许打开其他应用
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url + "/discover.html");

        // Disables the overscroll glow and stretch on the embedded page.
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes a JSInterface instance to the page's scripts as the global object named gz.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("gz", new JSInterface(getActivity()));

    }

    private void initData() {
        // Always asks for page 1 with a page size of 10, so each call reloads the first ten items
        // instead of loading more.
        Api.getInstance().getHealthInfos(1, 10, new HttpCallBack<BaseResp<Page<HealthInfo>>>() {
            @Override
            public void onSuccess(BaseResp<Page<HealthInfo>> resp) {
                // The list is refilled in place and then the adapter is notified, because the
                // adapter holds this same list reference.
                infoList.clear();
                infoList.addAll(resp.getData().getRows());
                healthAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                L.d(e.toString());

                showToast(e.toString());
            }
        });
    }

    class DemoJavaScriptInterface {

        @JavascriptInterface
        public void clickOnAndroid(String str) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public String GetLat() {
            return "skdasdas";
        }
    }

    /**
     * Shared by the plain webView and the AgentWeb instance. Every override defers to
     * WebViewClient's default behaviour; the request-based shouldOverrideUrlLoading turns the
     * request URL into a string and passes it to the string-based variant, so both entry points
     * end in the same handling.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * Used only by the AgentWeb browser, to show page alerts as native dialogs.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("javaScript dialog");
            alert.setMessage(message);
            alert.setCancelable(false);
            alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            alert.create().show();
            return true;
        }
    };

    /**
     * The target page and its title are passed to AgentWebActivity as the "url" and "title"
     * extras.
     */
    private void gotoWebView(String url, String title) {
         Intent intent = new Intent(getActivity(), AgentWebActivity.class);
         intent.putExtra("url", url);
         intent.putExtra("title", title);
         startActivity(intent);
    }
}
