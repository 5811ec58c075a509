/*
 * Shows the signed-in doctor's to-do tasks as a two-level list, where each task is a group row and
 * the users attached to it are its child rows. Loading starts once the view has been laid out, and
 * again on each pull-to-refresh. Both paths run initData, which fetches the list for
 * AppCache.getAccount() and, on a success status, rebuilds the adapter from scratch through
 * initAdapter. The refresh spinner is switched off in both the success and the error callback, so
 * it stops after any response.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.TodoTaskAdapter;
import com.dortetec.agedhealth.doctor.adapter.holder.TodoTaskHolder;
import com.dortetec.agedhealth.doctor.adapter.holder.TodoUserHolder;
import com.dortetec.agedhealth.doctor.app.AppCache;
import com.dortetec.agedhealth.doctor.view.DividerItemDecoration;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.ui.recyclerview.entity.MultiItemEntity;
import com.netease.nim.uikit.model.TodoTask;
import com.netease.nim.uikit.model.TodoUser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DoctorTodoFragment extends BaseFragment  {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list and is replaced as a whole by the server data on each successful
     * load, not merged with it.
     */
    private List<TodoTask> todoTasks;


    private TodoTaskAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_doctor_todo, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {

        refreshLayout = rootView.findViewById(R.id.refresh_todo);
        recyclerView = rootView.findViewById(R.id.recy_todo);
        todoTasks = new ArrayList<>();
        // A pull gesture reruns the same request; the layout turns its own spinner on for a swipe,
        // so only the callbacks must turn it off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Posting defers this until the layout has been attached and measured, so
        // setRefreshing(true) shows the spinner for the very first load as well.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                initData();
            }
        });

    }

    private void initData() {
        Api.getInstance().getDoctorTodoList(AppCache.getAccount(), new HttpCallBack<BaseResp<List<TodoTask>>>() {
            @Override
            public void onSuccess(BaseResp<List<TodoTask>> resp) {

                // 清除该会话的未读消息角标
                NIMClient.getService(MsgService.class).clearUnreadCount("13900000000", SessionTypeEnum.P2P);
                // The spinner is stopped before the status check, so it also stops when the server
                // answers with a non-success status.
                refreshLayout.setRefreshing(false);
                if (resp.getStatus() == ApiCode.SUCCESS) {
                    todoTasks = resp.getData();
                    initAdapter();
                } else {
                    // A non-success status is mapped to a message through ApiCode and leaves the
                    // list that is already on screen untouched.
                    showToast(ApiCode.getErrMsg(resp.getStatus()) );
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                refreshLayout.setRefreshing(false);
                showToast( e.toString() );
            }
        });
    }


    /**
     * Flattens tasks into group holders, each carrying its users as sub items; for example, two
     * tasks with three and one users give two top-level entries holding three and one children.
     */
    private void initAdapter() {
        List<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < todoTasks.size(); i++) {
            TodoTask task = todoTasks.get(i);
            TodoTaskHolder holder = new TodoTaskHolder(task.getTaskLevel(), task.getTotalRecord());
            List<TodoUser> users = task.getUserInfos();
            for (TodoUser person : users) {
                TodoUserHolder user = new TodoUserHolder(person.getMessageId(), person.getUserId(), person.getContent());
                holder.addSubItem(user);
            }
            res.add(holder);
        }
         // A new adapter is built on every load, so any expand or collapse state from the previous
         // adapter is dropped.
         adapter = new TodoTaskAdapter(recyclerView, res);

        recyclerView.setAdapter(adapter);
        //初始化RecycleView显示样式
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //配置recycleView的分隔线（刷新时不再重复添加）
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
    }

}
