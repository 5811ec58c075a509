/*
 * Test screen that fetches a doctor's to-do list and shows it as an expandable two-level list.
 * initView shows a loading indicator and starts the request. On a success status, the callback
 * stores the tasks and calls initData. initData builds one parent row per task, with one child row
 * per user, and only then creates and attaches the adapter. Until that callback succeeds, the
 * adapter field stays null. The inner ParentItem and ChildView classes are simple item models that
 * report type and level 0.
 */
package com.dortetec.agedhealth.doctor.test;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.TodoTaskAdapter;
import com.dortetec.agedhealth.doctor.adapter.holder.TodoTaskHolder;
import com.dortetec.agedhealth.doctor.adapter.holder.TodoUserHolder;
import com.dortetec.agedhealth.doctor.common.BaseActivity;
import com.dortetec.agedhealth.doctor.view.DividerItemDecoration;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.ui.recyclerview.entity.AbstractExpandableItem;
import com.netease.nim.uikit.common.ui.recyclerview.entity.MultiItemEntity;
import com.netease.nim.uikit.common.ui.recyclerview.listener.OnItemSwipeListener;
import com.netease.nim.uikit.common.util.log.L;
import com.netease.nim.uikit.model.TodoTask;
import com.netease.nim.uikit.model.TodoUser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExpandActivity extends BaseActivity {
    /**
     * Created in initData once data arrives and null before that.
     */
    private TodoTaskAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand);
        initView();
    }

    /**
     * Filled by the success callback. initData reads it, so initData must not run earlier.
     */
    private List<TodoTask> todoTasks;

    private void initView() {
        recyclerView = findView(R.id.recy_test_expand);
        showLoading();
        // Both callback branches close the loading indicator first. They then either build the
        // list or show a toast with the error text.
        Api.getInstance().getDoctorTodoList("13800000000", new HttpCallBack<BaseResp<List<TodoTask>>>() {
            @Override
            public void onSuccess(BaseResp<List<TodoTask>> response) {
                closeLoading();
                // A response can arrive with a non-success status. In that case the status is
                // mapped to a message through ApiCode and nothing is built.
                if (response.getStatus() == ApiCode.SUCCESS) {
                    todoTasks = response.getData();
                    initData();
                } else {
                    showToast(ApiCode.getErrMsg(response.getStatus()));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                closeLoading();
                showToast(e.toString());
            }
        });
    }

    private void initData() {
        List<MultiItemEntity> data = new ArrayList<>();
        // Each task becomes one parent row holding its level and total record count, with its
        // users as collapsible children. For example, two tasks with three users and one user give
        // two top-level entries carrying four children.
        for (int i = 0; i < todoTasks.size(); i++) {
            TodoTask task = todoTasks.get(i);

            TodoTaskHolder parentItem = new TodoTaskHolder(task.getTaskLevel(), task.getTotalRecord());
            // The user list is iterated directly, so a task whose list is null would throw here.
            for (TodoUser user : task.getUserInfos()) {
                TodoUserHolder childItem = new TodoUserHolder(user.getMessageId(), user.getUserId(), user.getContent());
                parentItem.addSubItem(childItem);
            }
            data.add(parentItem);
        }
        // The adapter receives the RecyclerView along with the data. The layout manager and a
        // vertical divider are added right after the adapter is set.
        adapter = new TodoTaskAdapter(recyclerView, data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Defines a swipe listener that logs swipe start, clear and completion, and paints base_color
     * over the canvas while an item moves. It then sets the current adapter on the list again.
     */
    private void initSwip() {
        OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                L.d("onItemSwipeStart");
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                L.d("clearView");
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                L.d("onItemSwiped");
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                canvas.drawColor(ContextCompat.getColor(ExpandActivity.this, R.color.base_color));
            }
        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * Parent-row model reporting type 0 and expansion level 0. It holds a title and a count and is
     * typed to ChildView children through AbstractExpandableItem.
     */
    class ParentItem extends AbstractExpandableItem<ChildView> implements MultiItemEntity {

        private String title;
        private String count;

        public ParentItem(String title, String count) {
            this.title = title;
            this.count = count;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * Child-row model of item type 0. Its constructor sets only userId and content, so id stays
     * null.
     */
    class ChildView implements MultiItemEntity {
        public String id;
        public String userId;
        public String content;

        public ChildView(String userId, String content) {
            this.userId = userId;
            this.content = content;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
