/*
 * Creates or opens a health-plan template. When started with the action "item", as
 * ModelListActivity does for a tapped row, the name, cycle, template id and existing sub-plans are
 * filled from intent extras; otherwise the page starts empty with an empty id. The add row
 * launches InputPlanActivity for request 100, and each sub-plan it returns is appended to both the
 * displayed list and newAddPlan. The footer save button checks the name and cycle, builds a
 * PostModel that holds only the sub-plans added on this page, posts it with the stored ticket and
 * finishes on a success code. onCreate must build the views and the adapter before the extras are
 * loaded into them.
 */
package com.dortetec.agedhealth.doctor.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.ChildPlanAdapter;
import com.dortetec.agedhealth.doctor.bean.ChildPlan;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.model.ModelListItem;
import com.netease.nim.uikit.model.PostModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddModelActivity extends BaseActivity {

    /**
     * Backing list of the adapter, holding the loaded sub-plans plus the newly added ones.
     */
    private List<ChildPlan> list;

    private ListView lsv;
    private ChildPlanAdapter adapter;
    private RelativeLayout addPlan;
    private EditText et_name;
    private EditText et_cycle;
    private View footer;
    /**
     * Template id sent on save. It stays empty for a new template and takes the "modelId" extra
     * when an existing one is opened.
     */
    private String id = "";
    /**
     * Holds only the sub-plans returned from InputPlanActivity. It is null until the first one
     * arrives, and these are the only sub-plans saveModel sends.
     */
    private List<ChildPlan> newAddPlan;

    /**
     * Last values returned by InputPlanActivity; each ChildPlan receives them when it is created.
     */
    private String startTime;
    private String endTime;
    private String mark;
    private String messureId;
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_model);
        if ("item".equals(getIntent().getAction())) {
            setToolbarTitle("查看模板");
        }else{
            setToolbarTitle("新增模板");
        }
        // initView must come first because initListView attaches the click listener to addPlan,
        // and getDataFromLastPage needs the list and adapter that initListView creates.
        initView();
        initListView();
        getDataFromLastPage();
    }


    /**
     * Each HealthPlanTemplateDetailBean is mapped field by field onto a ChildPlan. The loaded
     * plans go into list only, not newAddPlan, so saving without adding a sub-plan sends no
     * details.
     */
    private void getDataFromLastPage() {
        if ("item".equals(getIntent().getAction())) {
            String name = getIntent().getStringExtra("modelName");
            String recycle = getIntent().getStringExtra("recycle");
            id = getIntent().getStringExtra("modelId");
            et_cycle.setText(recycle);
            et_name.setText(name);
            List<ModelListItem.HealthPlanTemplateDetailBean> details = (List<ModelListItem.HealthPlanTemplateDetailBean>) getIntent().getSerializableExtra("childPlan");
            for (int i = 0; i < details.size(); i++) {
                ChildPlan plan = new ChildPlan();
                plan.setEndTime(details.get(i).getEndTime());
                plan.setMark(details.get(i).getDescription());
                plan.setPlanName(details.get(i).getMesureModelID());
                plan.setPlanType(details.get(i).getPlanType());
                plan.setStartTime(details.get(i).getBeginTime());
                plan.setMessureModelId(details.get(i).getID());
                list.add(plan);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries data; a cancelled InputPlanActivity leaves the list untouched.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                // Request 100 matches the code used in onClick to start InputPlanActivity.
                case 100:
                    String name = data.getStringExtra("name");
                    startTime = data.getStringExtra("startTime");
                    endTime = data.getStringExtra("endTime");
                    mark = data.getStringExtra("mark");
                    typeId = data.getStringExtra("typeId");
                    messureId = data.getStringExtra("messureId");
                    ChildPlan childPlan = new ChildPlan(name,mark,startTime,endTime,messureId,typeId);
                    // Marked with setNewAdd(true), unlike the sub-plans loaded from the extras.
                    childPlan.setNewAdd(true);
                    // keep every sub-plan added on this page so all of them get saved
                    if (newAddPlan == null) {
                        newAddPlan = new ArrayList<>();
                    }
                    newAddPlan.add(childPlan);
                    list.add(childPlan);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void initView() {
        et_name = findView(R.id.model_et_name);
        et_cycle = findView(R.id.model_et_cycle);
        addPlan = findView(R.id.addModel_rl_addPlan);
    }

    private void initListView() {
        list = new ArrayList<>();
        lsv = findView(R.id.add_model_lsv);
        adapter = new ChildPlanAdapter(this, list);
        // The save button sits in a list footer below the last sub-plan.
        footer = View.inflate(this,R.layout.layout_bottom_blue_btn,null);
        footer.findViewById(R.id.childplan_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveModel();
            }
        });
        lsv.addFooterView(footer);
        lsv.setAdapter(adapter);
        addPlan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addModel_rl_addPlan:
                startActivityForResult(new Intent(this, InputPlanActivity.class),100);
                break;
        }
    }

    private void saveModel() {
        String name = et_name.getText().toString();
        String cycle = et_cycle.getText().toString();
        // The name is checked before the cycle, so only one prompt shows per tap.
        if (TextUtils.isEmpty(name)){
            showToast("请输入模板名");
            return;
        }
        if (TextUtils.isEmpty(cycle)){
            showToast("请输入执行周期");
            return;
        }
        PostModel postModel = new PostModel();
        postModel.setName(name);
        postModel.setExecutionCycle(cycle);
        // An empty id is sent for a new template.
        postModel.setID(id);
        List<PostModel.HealthTemplateDetails> plan = new ArrayList<>();
        // When no sub-plan was added here, setHealthTemplateDetails is never called and the post
        // carries only the name, cycle and id.
        if (newAddPlan != null && !newAddPlan.isEmpty()){
            for (int i = 0; i < newAddPlan.size(); i++) {
                PostModel.HealthTemplateDetails details = new PostModel.HealthTemplateDetails();
                details.setBeginTime(newAddPlan.get(i).getStartTime());
                details.setDescription(newAddPlan.get(i).getMark());
                details.setEndTime(newAddPlan.get(i).getEndTime());
                details.setMesureModelID(newAddPlan.get(i).getMessureModelId());
                details.setPlanType(newAddPlan.get(i).getPlanType());
                plan.add(details);
                Log.e("savemodel", "saveModel: "+name+"----" +id+ "--" +
                        newAddPlan.get(i).getStartTime() + "--" +
                        newAddPlan.get(i).getMark() + "--" +
                        newAddPlan.get(i).getEndTime() + "--" +
                        newAddPlan.get(i).getMessureModelId() + "--" +
                        newAddPlan.get(i).getPlanType() );
            }
            postModel.setHealthTemplateDetails(plan);
        }
        // The loading indicator is closed in both callbacks.
        showLoading();
        Api.getInstance().saveModel(Preferences.getKeyTicket(), postModel, new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> data) {
                closeLoading();
                Log.e("save", "onSuccess: " + data.toString());
                if (data.getCode() == ApiCode.SUCCESS){
                    showToast("保存成功");
                    // Finishing returns to ModelListActivity, whose onResume reloads the list with
                    // the saved template.
                    finish();
                }else {
                    // A non-success code shows the server's message and keeps the page open for
                    // another try.
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                // Failures reported through onError show the exception text and keep the page
                // open.
                showToast(e.toString());
            }
        });
    }
}
