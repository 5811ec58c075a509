/*
 * Shows a workbench screen with an auto-rotating image banner and nine feature tiles. initView
 * finds each tile and registers the fragment itself as its click listener, so every tile tap
 * reaches onClick. onClick shows the tip_sys_coding string whichever tile was tapped. The banner
 * is set up once, in initConvenientBanner, from the fixed images array and the dots indicator
 * drawables.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.CommonAdapter;
import com.dortetec.agedhealth.doctor.common.AgentWebActivity;
import com.dortetec.agedhealth.doctor.util.NetImageHolder;
import com.dortetec.agedhealth.doctor.view.HWebView;
import com.netease.nim.uikit.model.Patient;

import java.util.Arrays;
import java.util.List;

public class HealthManageFragment extends BaseFragment {

    public final static int REQ_USER = 0x106;

    private RecyclerView recyclerView;
    private List<Patient> userList;
    private CommonAdapter<Patient> adapter;

    private RelativeLayout layout_other;
    private SwipeRefreshLayout refresh_health;
    private TextView tv_other;
    private View view_other;
    private ImageView iv_other;

    private WebSettings webSettings;
    private int selectIndex = 0;
    private HWebView webView;
    private String userAccount = "";

    private LinearLayout lin_plan;
    private LinearLayout lin_archives;
    private LinearLayout lin_messure;
    private LinearLayout lin_republic;

    private LinearLayout lin_notice;
    private LinearLayout lin_exchange;
    private LinearLayout lin_dataCenter;
    private LinearLayout lin_approve;
    private LinearLayout lin_more;


    // banner
    private ConvenientBanner banner;
    /**
     * Each entry becomes one banner page, so this array sets the page count, two pages here.
     */
    private String[] images = new String[]{ "http://pic.58pic.com/58pic/11/63/18/82A58PICuaM.jpg","http://pic.58pic.com/58pic/13/76/66/02y58PIC3sZ_1024.jpg" };
    private List<String> list;
    /**
     * Two drawables used by the banner for its page indicator states.
     */
    private int[] dots = {R.drawable.banner_dot2, R.drawable.banner_dot1};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_health_manage, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        banner = rootView.findViewById(R.id.banner);

        lin_plan = rootView.findViewById(R.id.work_lin_plan);
        // Passing this routes each tile's taps into the onClick override below; the same pattern
        // repeats for all nine tiles.
        lin_plan.setOnClickListener(this);
        lin_archives = rootView.findViewById(R.id.work_lin_archives);
        lin_archives.setOnClickListener(this);
        lin_messure = rootView.findViewById(R.id.work_lin_messure);
        lin_messure.setOnClickListener(this);
        lin_republic = rootView.findViewById(R.id.work_lin_republic);
        lin_republic.setOnClickListener(this);
        lin_notice = rootView.findViewById(R.id.work_lin_notice);
        lin_notice.setOnClickListener(this);
        lin_exchange = rootView.findViewById(R.id.work_lin_exchange);
        lin_exchange.setOnClickListener(this);
        lin_dataCenter = rootView.findViewById(R.id.work_lin_dataCenter);
        lin_dataCenter.setOnClickListener(this);
        lin_approve = rootView.findViewById(R.id.work_lin_approve);
        lin_approve.setOnClickListener(this);
        lin_more = rootView.findViewById(R.id.work_lin_more);
        lin_more.setOnClickListener(this);

        // Run last, once the banner view has been found above.
        initConvenientBanner();
    }


    private void initConvenientBanner() {
        banner.setPointViewVisible(true);
        banner.setPageIndicator(dots);
        // Pages rotate automatically every 3000 ms; setManualPageable(true) below still lets the
        // user swipe between them.
        banner.startTurning(3000L); //开启轮播，设置自动切换间隔
        banner.setManualPageable(true);
        // Arrays.asList gives a fixed-size list backed by images, so pages cannot be added to or
        // removed from this list.
        list = Arrays.asList(images);
        // The banner calls this creator to obtain a NetImageHolder for its pages, each bound to
        // one URL from list.
        banner.setPages(new CBViewHolderCreator<NetImageHolder>() {
            @Override
            public NetImageHolder createHolder() {
                return new NetImageHolder();
            }
        }, list);

    }

    @Override
    public void onClick(View v) {
        // The clicked view is not inspected, so all nine tiles produce the same toast.
        showToast(getString(R.string.tip_sys_coding));
    }

    /**
     * Opens AgentWebActivity with the page address and title passed as the "url" and "title"
     * extras.
     */
    private void gotoWeb(String url,String title) {
        Intent intent = new Intent(getActivity(), AgentWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);

    }

}
