/*
 * Shows a list of ChildPlan rows for a list view. Each row is inflated from item_child_plan once
 * and then reused through convertView. It is filled with the plan's name, its start and end times
 * joined by " - ", and its mark.
 */
package com.dortetec.agedhealth.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.bean.ChildPlan;

import java.util.List;

/**
 * The sub-plans of a template: name, start - end time, mark.
 */
public class ChildPlanAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChildPlan> list;

    public ChildPlanAdapter(Context context, List<ChildPlan> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for; getItem and getView index the
        // list directly and rely on that.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_plan, parent, false);
        }
        // String concatenation turns a null time into the text null; start 08:00 and end 09:30
        // show as 08:00 - 09:30.
        ChildPlan plan = list.get(position);
        ((TextView) convertView.findViewById(R.id.child_plan_name)).setText(plan.getPlanName());
        ((TextView) convertView.findViewById(R.id.child_plan_time)).setText(plan.getStartTime() + " - " + plan.getEndTime());
        ((TextView) convertView.findViewById(R.id.child_plan_mark)).setText(plan.getMark());
        return convertView;
    }
}
