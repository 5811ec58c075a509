/*
 * Shows each SkillMark as one row of item_skill_mark holding only its name. The holder finds its
 * TextView once at creation, so binding just sets text.
 */
package com.dortetec.agedhealth.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.netease.nim.uikit.model.SkillMark;

import java.util.List;

/**
 * One label per skill mark of the doctor.
 */
public class SkillMarkAdapter extends RecyclerView.Adapter<SkillMarkAdapter.MarkHolder> {
    private final List<SkillMark> marks;

    public SkillMarkAdapter(List<SkillMark> marks) {
        this.marks = marks;
    }

    @Override
    public MarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, since the adapter keeps no context of its own.
        return new MarkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_mark, parent, false));
    }

    @Override
    public void onBindViewHolder(MarkHolder holder, int position) {
        holder.name.setText(marks.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return marks == null ? 0 : marks.size();
    }

    static class MarkHolder extends RecyclerView.ViewHolder {
        final TextView name;

        MarkHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.skill_mark_name);
        }
    }
}
