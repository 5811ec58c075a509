/*
 * Base fragment that gives subclasses a toast helper and an empty click handler they can override.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public void showToast(String msg) {
        // A detached fragment has no activity, so the toast is skipped instead of being built
        // without a context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
