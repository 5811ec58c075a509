/*
 * Lists the current account's patients with FocusStatus.UnFocus and returns the tapped patient to
 * the caller. onCreate runs initAdapter before initData. The response callback refills patientList
 * and notifies the adapter, so both must exist first. A row tap puts the patient's name, id and
 * head image into the launching intent. It then sets RESULT_OK and finishes. A failed response or
 * a network error closes the loading indicator and shows a toast.
 */
package com.dortetec.agedhealth.doctor.common;

import android.app.Activity;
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

public class PatientListActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private CommonAdapter<Patient> adapter;
    /**
     * The adapter holds this same list. It is changed in place and the adapter notified, never
     * reassigned after initAdapter.
     */
    private List<Patient> patientList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        setToolbarTitle("患者列表");
        recyclerView = findView(R.id.recy_patient);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that its own size does not change with adapter contents.
        recyclerView.setHasFixedSize(true);
        patientList = new ArrayList<>();
        adapter = new CommonAdapter<Patient>(this,R.layout.item_patient,patientList) {
            @Override
            protected void convert(BaseHolder holder, Patient patient, int position) {
                // Each row shows the patient's head image in a circle and the patient name.
                holder.setCircleImage(R.id.iv_patient_head,patient.getHeadImage());
                holder.setText(R.id.tv_patient_name,patient.getPatientName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reusing the launching intent means any extras the caller put in it come back
                // along with name, id and head.
                Intent intent = getIntent();
                intent.putExtra("name", patientList.get(position).getPatientName());
                intent.putExtra("id", patientList.get(position).getPatientId());
                intent.putExtra("head", patientList.get(position).getHeadImage());
                // RESULT_OK tells the caller's onActivityResult that a patient was picked, rather
                // than Back being pressed.
                setResult(Activity.RESULT_OK, intent);
                finish();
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
        // Asks only for patients of this account whose focus status is UnFocus.
        Api.getInstance().getPatientList(AppCache.getAccount(), FocusStatus.UnFocus.getValue(), new HttpCallBack<BaseResp<List<Patient>>>() {
            @Override
            public void onSuccess(BaseResp<List<Patient>> response) {
                closeLoading();
                // Success is judged by getStatus, and the failure toast uses the server's msg.
                if (response.getStatus() == ApiCode.SUCCESS){
                    // Clearing first replaces old rows instead of appending. A null data field
                    // leaves the list empty.
                    patientList.clear();
                    if (response.getData() != null){
                        patientList.addAll(response.getData());
                    }
                    // A full refresh, since the whole list may have changed.
                    adapter.notifyDataSetChanged();
                }else {
                    showToast(response.getMsg());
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
