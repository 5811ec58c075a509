/*
 * Collects one sub-plan and returns it to the caller, which is AddModelActivity with request 100.
 * The plan type and plan content are picked in PlanTypeActivity, started with the action "type"
 * (request 1) or "content" (request 2). The returned name is shown, and the matching id is kept in
 * typeId or modelId. The start and end times come from a 24-hour time picker, and the remark is
 * free text. The OK button won't finish until the type, the content and both times have text.
 */
package com.dortetec.agedhealth.doctor.model.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.common.BaseActivity;

import java.util.Calendar;

public class InputPlanActivity extends BaseActivity {

    private LinearLayout lin_planType;
    private LinearLayout lin_planContent;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private EditText et_mark;
    private Button btn_ok;
    private TextView tv_type;
    private TextView tv_content;

    /**
     * Holds the "contentId" returned for the content pick and is sent back as "messureId"; it is
     * null until content is chosen.
     */
    private String modelId;
    /**
     * Holds the "typeId" returned for the type pick; it is null until a type is chosen.
     */
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_plan);
        setToolbarTitle("添加子计划");
        initView();
    }

    private void initView() {
        lin_planType = findView(R.id.lin_model_planType);
        // Every clickable view routes to this activity's onClick, which switches on the view id.
        lin_planType.setOnClickListener(this);
        lin_planContent = findView(R.id.lin_model_planContent);
        lin_planContent.setOnClickListener(this);
        tv_startTime = findView(R.id.plan_tv_startTime);
        tv_endTime = findView(R.id.plan_tv_endTime);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        et_mark = findView(R.id.plan_tv_mark);
        btn_ok = findView(R.id.plan_btn_ok);
        btn_ok.setOnClickListener(this);
        tv_type = findView(R.id.model_tv_planType);
        tv_content = findView(R.id.model_tv_planContent);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_model_planType:
                startActivityForResult(new Intent(this, PlanTypeActivity.class).setAction("type"), 1);
                break;
            case R.id.lin_model_planContent:
                startActivityForResult(new Intent(this, PlanTypeActivity.class).setAction("content"), 2);
                break;
            case R.id.plan_tv_startTime:
                showTimePicker(tv_startTime);
                break;
            case R.id.plan_tv_endTime:
                showTimePicker((tv_endTime));
                break;
            case R.id.plan_btn_ok:
                String content = tv_content.getText().toString();
                String startTime = tv_startTime.getText().toString();
                String endTime = tv_endTime.getText().toString();
                String planType = tv_type.getText().toString();
                // The remark is optional. Any other empty field shows a prompt and keeps the page
                // open.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) ||
                        TextUtils.isEmpty(planType)){
                    showToast("请完成子计划");
                    break;
                }
                // The extra keys must match what AddModelActivity reads in onActivityResult: name,
                // startTime, endTime, mark, messureId and typeId.
                setResult(RESULT_OK,new Intent()
                        .putExtra("name",tv_content.getText().toString())
                        .putExtra("startTime",tv_startTime.getText().toString())
                        .putExtra("endTime",tv_endTime.getText().toString())
                        .putExtra("mark",et_mark.getText().toString())
                        .putExtra("messureId",modelId)
                        .putExtra("typeId",typeId));
                finish();
                break;
        }
    }

    /**
     * Opens at the current hour and minute in 24-hour mode and writes the picked time zero-padded
     * into the given TextView, e.g. 9:05 becomes "09:05".
     */
    private void showTimePicker(final TextView textview) {
        Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                textview.setText(String.format("%02d:%02d", hourOfDay, minute));
            }
        }, hour, minute, true);

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks change nothing. Both request codes return the display text under "name".
        if (resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            switch (requestCode) {
                // Request 1 is the type pick and request 2 the content pick, matching onClick.
                case 1:
                    tv_type.setText(name);
                    typeId = data.getStringExtra("typeId");
                    break;
                case 2:
                    tv_content.setText(name);
                    modelId = data.getStringExtra("contentId");
                    break;
            }
        }

    }
}
