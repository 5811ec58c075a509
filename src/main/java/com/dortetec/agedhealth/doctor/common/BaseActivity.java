/*
 * Base for the app's screens. Each instance registers with ActivityUtil on create and unregisters
 * on destroy. It wires the standard title bar once the content view is set. It also offers a
 * lazily built loading dialog that is closed automatically on destroy. The title helpers do
 * nothing on layouts without the matching ids, so subclasses can call them freely.
 */
package com.dortetec.agedhealth.doctor.common;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.util.ActivityUtil;

/**
 * 界面基类：标题栏（title_bar）、提示、加载框
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        closeLoading();
        ActivityUtil.remove(this);
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {
        // Runs after each setContentView, so any layout containing title_back gets a back button
        // that finishes the screen.
        super.onContentChanged();
        // 有标题栏的布局：返回键关闭本界面
        View back = findViewById(R.id.title_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public <T extends View> T findView(int id) {
        // The view type is inferred from the assignment, so the call site needs no cast.
        return findViewById(id);
    }

    /** 沉浸式（半透明）状态栏 */
    public void setImmerse(boolean immerse) {
        if (immerse) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setToolbarTitle(String title) {
        TextView titleTv = findViewById(R.id.title_text);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setToolbarRight(String text, Drawable icon, View.OnClickListener listener) {
        TextView rightTv = findViewById(R.id.title_right);
        if (rightTv != null) {
            rightTv.setText(text);
            rightTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            rightTv.setOnClickListener(listener);
            rightTv.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        Dialog dialog = getLoadingDialog();
        // Skips a finishing screen and a dialog that is already visible.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** showLoading 显示的加载框 */
    public Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            // Touches outside do not close it; the back key still can, since the dialog stays
            // cancelable.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    @Override
    public void onClick(View v) {
    }
}
