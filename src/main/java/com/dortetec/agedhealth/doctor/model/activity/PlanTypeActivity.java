/*
 * Shows a one-choice list of either plan types or plan contents, chosen by the launching intent's
 * action. onCreate builds the list view, then starts one server fetch. On success the fetch
 * appends display names to the shared string list and refreshes the adapter. A tap returns the
 * tapped name and the matching id to the caller, then closes the screen.
 */
package com.dortetec.agedhealth.doctor.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.model.PlanContent;
import com.netease.nim.uikit.model.PlanTypeBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PlanTypeActivity extends BaseActivity {
    private ListView lsv;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the adapter. Position i here is element i of planTypes or contents, because both are
     * filled in one loop from the same response, and the click handler depends on that match.
     */
    private List<String> list;
    private List<PlanTypeBean> planTypes;
    private List<PlanContent> contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_type);
        // Must run before the fetch, since the callbacks append to list and notify the adapter,
        // both created here.
        initListView();
        // Only the exact action "type" selects plan types; a null or any other action loads plan
        // contents.
        if ("type".equals(getIntent().getAction())) {
            setToolbarTitle("选择计划类型");
            getTypeData();
        } else {
            setToolbarTitle("选择计划内容");
            getContentData();
        }
    }

    private void getContentData() {
        showLoading();
        Api.getInstance().getModel(Preferences.getKeyTicket(), new HttpCallBack<BaseResp<List<PlanContent>>>() {
            @Override
            public void onSuccess(BaseResp<List<PlanContent>> response) {
                closeLoading();
                Log.e("content", "onSuccess: " + response);
                // On a non-success code the list stays empty and only the loading indicator
                // closes, so nothing can be picked.
                if (response.getCode() == ApiCode.SUCCESS) {
                    contents = response.getObj();
                    for (PlanContent content : contents) {
                        list.add(content.getChName());
                    }
                    // The adapter wraps list directly, so adding names and then notifying is
                    // enough to redraw the rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });
    }

    private void initListView() {
        lsv = findView(R.id.modelDetail_lsv);
        list = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        lsv.setAdapter(adapter);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent().putExtra("name", adapter.getItem(position));
                // Re-reads the action so the extra key matches the branch onCreate took: typeId
                // holds the type's item value, contentId the content's ID.
                if ("type".equals(getIntent().getAction())) {
                    intent.putExtra("typeId", planTypes.get(position).getItemValue());
                } else {
                    intent.putExtra("contentId", contents.get(position).getID());
                }
                // The caller gets RESULT_OK with "name" and one id extra, and finish() ends the
                // picker after a single choice.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void getTypeData() {
        showLoading();
        Api.getInstance().getPlanType(Preferences.getKeyTicket(), new HttpCallBack<BaseResp<List<PlanTypeBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<PlanTypeBean>> response) {
                closeLoading();
                Log.e("plantype", "onSuccess: " + response);
                if (response.getCode() == ApiCode.SUCCESS) {
                    planTypes = response.getObj();
                    for (PlanTypeBean typeBean : planTypes) {
                        list.add(typeBean.getItemName());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });
    }
}
