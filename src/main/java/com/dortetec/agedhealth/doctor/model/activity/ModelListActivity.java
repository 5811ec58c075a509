/*
 * Lists the user's health-plan templates, fetched from the server with the stored ticket. The
 * fetch runs in onResume, so the list refreshes on first show and each time the activity resumes,
 * such as after AddModelActivity finishes. The toolbar action opens AddModelActivity empty to
 * create a template. Tapping a row opens it with the action "item" and that template's name,
 * cycle, id and details.
 */
package com.dortetec.agedhealth.doctor.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.ModelListAdapter;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.model.ModelListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ModelListActivity extends BaseActivity {

    private ListView lsv;
    private List<ModelListItem> list;
    private ModelListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_list);
        setToolbarTitle("我的模版");
        setToolbarRight("新增", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ModelListActivity.this, AddModelActivity.class));
            }
        });
        initView();
    }

    private void initView() {
        lsv = findView(R.id.model_lsv);
        list = new ArrayList<>();
        adapter = new ModelListAdapter(this, list);
        lsv.setAdapter(adapter);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ModelListActivity.this, AddModelActivity.class);
                intent.putExtra("modelName", adapter.getItem(position).getItem().getName());
                // Concatenating "" makes the cycle a String, which is what AddModelActivity reads
                // with getStringExtra.
                intent.putExtra("recycle", adapter.getItem(position).getItem().getExecutionCycle() + "");
                // The detail list is cast to Serializable to pick the putExtra overload that
                // AddModelActivity reads back with getSerializableExtra.
                intent.putExtra("childPlan", (Serializable) adapter.getItem(position).getHealthPlanTemplateDetail());
                intent.putExtra("modelId", adapter.getItem(position).getItem().getID());
                // The action "item" switches AddModelActivity to its viewing title and makes it
                // load these extras.
                intent.setAction("item");
                startActivity(intent);
            }
        });
    }

    private void getModelList() {
        showLoading();
        Api.getInstance().getModelList(Preferences.getKeyTicket(), new HttpCallBack<BaseResp<List<ModelListItem>>>() {
            @Override
            public void onSuccess(BaseResp<List<ModelListItem>> data) {
                closeLoading();
                Log.e("model", "onSuccess: " + data);
                // The adapter is cleared before the code check, so a non-success reply leaves an
                // empty list, while onError keeps the old rows.
                adapter.clear();
                if (data.getCode() == ApiCode.SUCCESS){
                    for (ModelListItem item:data.getObj()
                         ) {
                        adapter.add(item);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up templates saved in AddModelActivity after it finishes.
        getModelList();
    }
}
