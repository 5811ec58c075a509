package com.dortetec.agedhealth.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.adapter.holder.TodoTaskHolder;
import com.dortetec.agedhealth.doctor.adapter.holder.TodoUserHolder;
import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.netease.nim.uikit.common.api.Api;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.okhttp.BaseResp;
import com.netease.nim.uikit.common.okhttp.HttpCallBack;
import com.netease.nim.uikit.common.ui.recyclerview.entity.MultiItemEntity;

import java.util.List;

import okhttp3.Call;

/**
 * The doctor's to-do list: level rows that expand into their users' rows. The list holds the visible rows.
 */
public class TodoTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MultiItemEntity> data;

    public TodoTaskAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
        this.context = recyclerView.getContext();
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TodoTaskHolder.TYPE) {
            return new LevelHolder(inflater.inflate(R.layout.item_todo_task, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.item_todo_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiItemEntity item = data.get(position);
        if (holder instanceof LevelHolder) {
            TodoTaskHolder task = (TodoTaskHolder) item;
            ((LevelHolder) holder).level.setText("等级 " + task.getTaskLevel());
            ((LevelHolder) holder).count.setText(task.getTotalRecord());
        } else {
            ((UserHolder) holder).content.setText(((TodoUserHolder) item).getContent());
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** Shows or hides the user rows under the level row at position. */
    private void toggle(int position) {
        TodoTaskHolder task = (TodoTaskHolder) data.get(position);
        // toggle assumes exactly these n rows follow the level row while it is expanded; for
        // example, a level at position 2 with 3 users covers rows 3 to 5.
        int n = task.hasSubItem() ? task.getSubItems().size() : 0;
        if (task.isExpanded()) {
            // Clearing the sublist view removes those rows from the backing list in one step.
            data.subList(position + 1, position + 1 + n).clear();
            task.setExpanded(false);
            notifyItemRangeRemoved(position + 1, n);
        } else {
            if (n > 0) {
                data.addAll(position + 1, task.getSubItems());
            }
            task.setExpanded(true);
            // Notifying only after the list has changed lets RecyclerView animate the n new rows;
            // with n = 0 nothing is inserted.
            notifyItemRangeInserted(position + 1, n);
        }
    }

    private void openUser(final TodoUserHolder user) {
        // The read request answers later, while the chat below opens right away.
        Api.getInstance().getTodoRead(user.getMessageId(), new HttpCallBack<BaseResp<String>>() {
            @Override
            public void onSuccess(BaseResp<String> resp) {
                // Only a success code removes the row; any other code leaves it in place without a
                // message.
                if (resp.getCode() == ApiCode.SUCCESS) {
                    remove(user);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        SessionHelper.startP2PSession(context, user.getUserId());
    }

    /** Drops a read message from the list and from its level row. */
    private void remove(TodoUserHolder user) {
        // Returns without change when the row is no longer in the visible list, such as after its
        // level was collapsed.
        int index = data.indexOf(user);
        if (index < 0) {
            return;
        }
        // Walks upward to the nearest level row, which owns this user because sub items are
        // inserted directly below their level.
        for (int i = index - 1; i >= 0; i--) {
            if (data.get(i) instanceof TodoTaskHolder) {
                TodoTaskHolder task = (TodoTaskHolder) data.get(i);
                task.getSubItems().remove(user);
                // totalRecord must hold a decimal integer string; a count of 5 becomes 4 and the
                // level row is rebound.
                task.setTotalRecord(String.valueOf(Integer.parseInt(task.getTotalRecord()) - 1));
                notifyItemChanged(i);
                break;
            }
        }
        // The level row lies above, so updating it first leaves this index unchanged.
        data.remove(index);
        notifyItemRemoved(index);
    }

    class LevelHolder extends RecyclerView.ViewHolder {
        final TextView level;
        final TextView count;

        LevelHolder(View itemView) {
            super(itemView);
            level = itemView.findViewById(R.id.todo_task_level);
            count = itemView.findViewById(R.id.todo_task_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row has no current adapter position, so the click is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(position);
                    }
                }
            });
        }
    }

    class UserHolder extends RecyclerView.ViewHolder {
        final TextView content;

        UserHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.todo_user_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        openUser((TodoUserHolder) data.get(position));
                    }
                }
            });
        }
    }
}
