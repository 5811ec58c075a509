/*
 * Binds ModelListItem templates to rows of item_model_list, reusing convertView when the list view
 * offers one; the name and execution cycle come from the item's inner object fetched through
 * getItem.
 */
package com.dortetec.agedhealth.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dortetec.agedhealth.doctor.R;
import com.netease.nim.uikit.model.ModelListItem;

import java.util.List;

/**
 * The doctor's plan templates: name and execution cycle.
 */
public class ModelListAdapter extends ArrayAdapter<ModelListItem> {

    public ModelListAdapter(Context context, List<ModelListItem> list) {
        // Resource id 0 is passed because getView inflates its own layout and never asks
        // ArrayAdapter to.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_model_list, parent, false);
        }
        // The cycle gets the label 周期: in front, so a cycle of 7 shows as 周期: 7.
        ModelListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.model_item_name)).setText(item.getItem().getName());
        ((TextView) convertView.findViewById(R.id.model_item_cycle)).setText("周期: " + item.getItem().getExecutionCycle());
        return convertView;
    }
}
