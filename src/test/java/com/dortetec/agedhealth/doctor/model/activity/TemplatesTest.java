/*
 * Drives the doctor app end to end under Robolectric. It registers and signs in a doctor, opens
 * the template list from the "my" tab, and works the add screen, the sub-plan input screen and the
 * type pickers by clicking their views. The result of each screen started for a result is handed
 * back to its caller by hand. The list activity is held in an ActivityController so that pausing
 * and resuming it shows fresh data after each save or delete. The private helpers chain:
 * addSubPlan calls pick twice and setTime twice, and each starts the next screen from the intent
 * the previous one recorded. The last step deletes a sub-plan by calling Api directly and then
 * checks the list again.
 */
package com.dortetec.agedhealth.doctor.model.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.dortetec.agedhealth.doctor.AppTestBase;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.model.ModelListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** "我的模版": a new template with a sub-plan is saved and listed, opened and grown, a sub-plan deleted; refusals on the way. */
public class TemplatesTest extends AppTestBase {

    @Test
    public void newTemplateIsSavedListedAndGrows() {
        // The count of 1 checked after the first save assumes this freshly registered doctor
        // starts with no templates.
        String phone = registerDoctor("123456");
        Activity main = start(com.dortetec.agedhealth.doctor.common.MainActivity.class,
                shadowOf(signIn(phone, "123456")).getNextStartedActivity());
        main.findViewById(R.id.lin_my).performClick();
        // The "my" page fills in after the click, so the template entry is polled for before it is
        // clicked.
        waitUntil(() -> main.findViewById(R.id.my_tv_model) != null);
        main.findViewById(R.id.my_tv_model).performClick();
        // Built through a controller rather than start() so that this same list can be paused and
        // resumed later, after which the checks expect it to show the saved data.
        ActivityController<ModelListActivity> ctl = Robolectric.buildActivity(ModelListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ModelListActivity list = ctl.get();
        ListView lsv = list.findViewById(R.id.model_lsv);

        list.findViewById(R.id.title_right).performClick();
        AddModelActivity add = start(AddModelActivity.class, shadowOf(list).getNextStartedActivity());
        assertShowsWord(add.findViewById(R.id.title_back));
        // Saving is refused in order: first for a missing name, then for a missing cycle, each
        // time with a toast.
        add.findViewById(R.id.childplan_btn_save).performClick();
        assertEquals("请输入模板名", toast());
        type(add, R.id.model_et_name, "血糖管理");
        add.findViewById(R.id.childplan_btn_save).performClick();
        assertEquals("请输入执行周期", toast());
        type(add, R.id.model_et_cycle, "7");
        // Rows are 0-based positions in the server's lists: type row 2 and content row 1 are later
        // read back as plan type 3 and model id 2.
        addSubPlan(add, 2, 1, "饭后");
        ListView plans = add.findViewById(R.id.add_model_lsv);
        // The row is built straight from the adapter with no recycled view, so the check does not
        // depend on the list having been laid out.
        View row = plans.getAdapter().getView(0, null, plans);
        // The times set by addSubPlan (7:05 and 9:30) show zero-padded as 07:05 and 09:30, joined
        // by " - ", with the mark after them.
        assertEquals("血糖 07:05 - 09:30 饭后", text(row.findViewById(R.id.child_plan_name)) + " "
                + text(row.findViewById(R.id.child_plan_time)) + " " + text(row.findViewById(R.id.child_plan_mark)));
        add.findViewById(R.id.childplan_btn_save).performClick();
        waitForToast("保存成功");

        // The list fills from a request that answers later, so its count is polled instead of read
        // at once.
        ctl.pause().resume();
        waitUntil(() -> lsv.getCount() == 1);
        View item = lsv.getAdapter().getView(0, null, lsv);
        assertEquals("血糖管理 周期: 7", text(item.findViewById(R.id.model_item_name)) + " "
                + text(item.findViewById(R.id.model_item_cycle)));
        assertEquals("3 2 07:05 09:30 饭后", detail(lsv, 0));

        lsv.performItemClick(null, 0, 0);   // open it: its sub-plan is listed; one added there is saved
        AddModelActivity view = start(AddModelActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("查看模板 血糖管理", text(view.findViewById(R.id.title_text)) + " "
                + text(view.findViewById(R.id.model_et_name)));
        assertEquals(2, ((ListView) view.findViewById(R.id.add_model_lsv)).getCount());   // sub-plan and footer
        // This sub-plan uses rows 0 and 0 and an empty mark, which gives "1 1 07:05 09:30 " with a
        // trailing space when it is read back.
        addSubPlan(view, 0, 0, "");
        view.findViewById(R.id.childplan_btn_save).performClick();
        waitForToast("保存成功");
        ctl.pause().resume();
        // The template stays at position 0; only its sub-plan list grows, from 1 to 2.
        waitUntil(() -> ((ModelListItem) lsv.getItemAtPosition(0)).getHealthPlanTemplateDetail().size() == 2);
        // The new sub-plan is at index 1, after the one added when the template was created.
        assertEquals("1 1 07:05 09:30 ", detail(lsv, 1));

        // The id of the first sub-plan, the one with the mark 饭后, which is the one deleted.
        String first = ((ModelListItem) lsv.getItemAtPosition(0)).getHealthPlanTemplateDetail().get(0).getID();
        // The callback sets the reply later, and the waitUntil lambda can only capture an
        // effectively final variable, so the reply is passed through this holder.
        AtomicReference<String> deleted = new AtomicReference<>();
        Api.getInstance().deleteChildPlan(Preferences.getKeyTicket(), first, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String resp) {
                deleted.set(resp);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failure is stored as text so that the wait below also ends on an error, and
                // the assertion then shows that error as its message.
                deleted.set(e.toString());
            }
        });
        waitUntil(() -> deleted.get() != null);
        // Success is recognised by "code":1 in the raw reply; the whole reply is the failure
        // message.
        assertTrue(deleted.get(), deleted.get().contains("\"code\":1"));
        ctl.pause().resume();
        // Once the list reloads, only the second sub-plan is left, now at index 0.
        waitUntil(() -> ((ModelListItem) lsv.getItemAtPosition(0)).getHealthPlanTemplateDetail().size() == 1);
        // Deleting a sub-plan leaves the template itself listed.
        assertEquals(1, lsv.getCount());
        assertEquals("1 1 07:05 09:30 ", detail(lsv, 0));
    }

    /** Fills a sub-plan (rows of the server's type and content lists) and hands it back. */
    private static void addSubPlan(AddModelActivity add, int typeRow, int contentRow, String mark) {
        add.findViewById(R.id.addModel_rl_addPlan).performClick();
        // The same request intent is used to start the input screen and, at the end, to route its
        // result back to the add screen.
        Intent req = shadowOf(add).getNextStartedActivityForResult().intent;
        InputPlanActivity input = start(InputPlanActivity.class, req);
        pick(input, R.id.lin_model_planType, typeRow);
        pick(input, R.id.lin_model_planContent, contentRow);
        setTime(input, R.id.plan_tv_startTime, 7, 5);
        input.findViewById(R.id.plan_btn_ok).performClick();
        assertEquals("请完成子计划", toast());   // no end time
        setTime(input, R.id.plan_tv_endTime, 9, 30);
        type(input, R.id.plan_tv_mark, mark);
        input.findViewById(R.id.plan_btn_ok).performClick();
        // The input screen's result code and intent go to the add screen by hand, matched to the
        // original request.
        shadowOf(add).receiveResult(req, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /**
     * Opens the picker for one row of the input screen, chooses a position in its list and returns
     * the picker's result to the input screen.
     */
    private static void pick(Activity input, int rowId, int item) {
        input.findViewById(rowId).performClick();
        Intent req = shadowOf(input).getNextStartedActivityForResult().intent;
        PlanTypeActivity picker = start(PlanTypeActivity.class, req);
        ListView lsv = picker.findViewById(R.id.modelDetail_lsv);
        // The picker's list fills later, and item is a 0-based position, so the count must exceed
        // it; item 2, for example, needs at least 3 rows.
        waitUntil(() -> lsv.getCount() > item);
        lsv.performItemClick(null, item, item);
        shadowOf(input).receiveResult(req, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void setTime(Activity input, int viewId, int hour, int minute) {
        input.findViewById(viewId).performClick();
        // The click on the time view is expected to show a TimePickerDialog, and it is taken as
        // the latest dialog shown.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // updateTime only moves the picker. The positive click passes the time to the dialog's
        // OnTimeSetListener, as a user's OK would.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Plan type, model id, times and mark of the listed template's sub-plan i. */
    private static String detail(ListView lsv, int i) {
        // Always reads the first listed template, and i picks its sub-plan; an empty description
        // leaves a trailing space in the result.
        ModelListItem.HealthPlanTemplateDetailBean d = ((ModelListItem) lsv.getItemAtPosition(0)).getHealthPlanTemplateDetail().get(i);
        return d.getPlanType() + " " + d.getMesureModelID() + " " + d.getBeginTime() + " " + d.getEndTime() + " " + d.getDescription();
    }
}
