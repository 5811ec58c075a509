/*
 * Lists every patient of the current account, using FocusStatus.All, and returns the tapped one to
 * the caller. Unlike the unfocused-patient list, initView itself calls initAdapter, so the adapter
 * exists before initData starts the request. A row tap puts only name, id and head image into a
 * new intent, sets RESULT_OK and finishes. On a non-success status the toast text comes from
 * ApiCode.getErrMsg rather than the response's msg.
 */
package com.dortetec.agedhealth.doctor.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.CommonAdapter;
import com.dortetec.agedhealth.doctor.adapter.MultiItemTypeAdapter;
import com.dortetec.agedhealth.doctor.adapter.holder.BaseHolder;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.view.DividerItemDecoration;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.model.Patient;
import com.netease.nim.uikit.model.enums.FocusStatus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserListActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private CommonAdapter<Patient> adapter;
    /**
     * The adapter holds this same list and reads it by reference. It is updated in place and then
     * notified.
     */
    private List<Patient> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        initView();
        initData();
    }
    private void initView() {
        setToolbarTitle("全部患者");
        recyclerView = findView(R.id.recy_users);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Called last so the layout manager, divider and animator are set before the adapter is
        // attached.
        initAdapter();
    }
    private void initAdapter() {
        userList = new ArrayList<>();
        adapter = new CommonAdapter<Patient>(this,R.layout.item_user,userList) {
            @Override
            protected void convert(BaseHolder holder, Patient user, int position) {
                // Each row shows the patient's head image in a circle and the patient name.
                holder.setCircleImage(R.id.iv_health_head,user.getHeadImage());
                holder.setText(R.id.tv_health_name,user.getPatientName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A new intent carries back only the three picked fields, with nothing from the
                // launching intent.
                Intent intent = new Intent();
                intent.putExtra("name", userList.get(position).getPatientName());
                intent.putExtra("id", userList.get(position).getPatientId());
                intent.putExtra("head",userList.get(position).getHeadImage());
                // RESULT_OK lets the caller tell a pick apart from Back, which would give
                // RESULT_CANCELED.
                UserListActivity.this.setResult(RESULT_OK, intent);
                UserListActivity.this.finish();
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void initData() {
        showLoading();
        // FocusStatus.All asks for the account's patients regardless of focus status.
        Api.getInstance().getPatientList(AppCache.getAccount(), FocusStatus.All.getValue(), new HttpCallBack<BaseResp<List<Patient>>>() {
            @Override
            public void onSuccess(BaseResp<List<Patient>> response) {
                closeLoading();
                if (response.getStatus() == ApiCode.SUCCESS){
                    // The list is replaced only when data is non-null. A null data field keeps
                    // whatever rows were already shown.
                    if (response.getData() != null){
                        userList.clear();
                        userList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // The message is looked up from the numeric status, for example a status with
                    // no server text still gets a mapped message.
                    showToast(ApiCode.getErrMsg(response.getStatus()));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure closes the loading indicator and shows the exception text.
                closeLoading();
                showToast(e.toString());
            }
        });
    }
}
