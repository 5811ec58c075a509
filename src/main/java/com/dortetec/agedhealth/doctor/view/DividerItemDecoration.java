/*
 * A divider for RecyclerView lists that passes everything through to the support library's
 * DividerItemDecoration.
 */
package com.dortetec.agedhealth.doctor.view;

import android.content.Context;

/**
 * 列表分隔线
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * orientation is the support library's HORIZONTAL or VERTICAL constant.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
