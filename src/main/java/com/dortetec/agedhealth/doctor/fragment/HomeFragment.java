/*
 * Hosts the home screen's two tabs, a message list and a to-do list, in one container, switching
 * them with hide and show so each tab fragment is built once and then kept. onCreateView wires the
 * header buttons, rebinds any tab fragments the FragmentManager restored by tag, opens the message
 * tab, and registers for unread-count callbacks and EventBus events; onDestroy undoes both
 * registrations. The header add button opens a popup for creating a team, adding a friend or
 * scanning a QR code. A scanned account has its dashes stripped and is looked up remotely before
 * that user's profile opens.
 */
package com.dortetec.agedhealth.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.contact.AddFriendActivity;
import com.dortetec.agedhealth.doctor.contact.ContactListActivity;
import com.dortetec.agedhealth.doctor.contact.UserProfileActivity;
import com.dortetec.agedhealth.doctor.main.reminder.ReminderItem;
import com.dortetec.agedhealth.doctor.main.reminder.ReminderManager;
import com.dortetec.agedhealth.doctor.zxing.android.CaptureActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.api.ApiCode;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页框架
 */
public class HomeFragment extends BaseFragment implements ReminderManager.UnreadNumChangedCallback {
    /**
     * Request code given to the scanner so onActivityResult can tell its result apart from other
     * results.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Extra key under which the scanner returns the decoded account string.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private View todo_bar, msg_bar;
    private Button msg_home_contacts;
    private ImageView msg_home_add;
    private TextView home_msg, home_msg_count, home_todo, home_todo_count;
    /**
     * Tags the tab fragments are added under; restoreState finds them again by these, so index 0
     * must stay the message tab and index 1 the to-do tab, matching switchTab.
     */
    private String[] tags = {"msgFragment", "todoFragment"};
    /**
     * Created lazily in switchTab and kept for the fragment's lifetime; null means that tab has
     * not been added yet.
     */
    private Fragment msgFragment, todoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container,false);
        initView(view);
        // Must run after initView, because switchTab changes the tab labels and bars found there.
        restoreState(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        registerMsgUnreadInfoObserver(true);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 初始化FragmentManager
     */
    private void restoreState(Bundle savedInstanceState) {
        FragmentManager fm = getFragmentManager();
        // After a re-creation the FragmentManager restores the tab fragments itself, and looking
        // them up by tag keeps switchTab from adding a second copy. On a fresh start both stay
        // null and switchTab(0) creates the message tab.
        if (savedInstanceState != null) {
            msgFragment = fm.findFragmentByTag(tags[0]);
            todoFragment = fm.findFragmentByTag(tags[1]);
        }
        switchTab(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化选项卡
     */
    private void initView(View view) {
        msg_home_contacts = view.findViewById(R.id.msg_home_contacts);
        msg_home_add = view.findViewById(R.id.msg_home_add);
        home_msg = view.findViewById(R.id.home_navi_msg);
        home_msg_count = view.findViewById(R.id.home_navi_msg_count);
        home_todo = view.findViewById(R.id.home_navi_todo);
        home_todo_count = view.findViewById(R.id.home_navi_todo_count);
        msg_bar = view.findViewById(R.id.home_msg_bar);
        todo_bar = view.findViewById(R.id.home_todo_bar);
        // This fragment is the listener for all four views, and onClick dispatches on the view id.
        msg_home_contacts.setOnClickListener(this);
        msg_home_add.setOnClickListener(this);
        home_msg.setOnClickListener(this);
        home_todo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_home_contacts:
                startActivity(new Intent(getActivity(), ContactListActivity.class));
                break;
            case R.id.msg_home_add:
                showAddMenu();
                break;
            case R.id.home_navi_msg:
                switchTab(0);
                break;
            case R.id.home_navi_todo:
                switchTab(1);
                break;
        }
    }

    private void showAddMenu() {
        // 1.发起群聊
        // 2.添加朋友
        // 3.扫一扫
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_add, null);
        LinearLayout scan_ly = view.findViewById(R.id.pop_menu_add_qrcode);
        LinearLayout friend_ly = view.findViewById(R.id.pop_menu_add_doctor);
        LinearLayout group_ly = view.findViewById(R.id.pop_menu_add_team);
        group_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the UIKit contact selector for creating a team, with options built by
                // TeamHelper; its result comes back under request code 10.
                ContactSelectActivity.Option option = TeamHelper.getCreateContactSelectOption(null, 50);
                NimUIKit.startContactSelector(getActivity(), option, 10);
            }
        });
        scan_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Started from the fragment, not the activity, so the result is delivered to this
                // fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });
        friend_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(intent);
            }
        });
        // The popup is 110 by 160 dp, and the final true makes it focusable, so it takes touches
        // and key events while shown.
        PopupWindow window = new PopupWindow(view, ScreenUtil.dip2px(110), ScreenUtil.dip2px(160), true);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Shifted 70 dp left and 9 dp down from the add button's lower-left corner.
        window.showAsDropDown(msg_home_add, -ScreenUtil.dip2px(70), ScreenUtil.dip2px(9));
        // The window alpha is set to 1 here and again on dismiss, so the activity stays fully
        // opaque the whole time.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1;
        getActivity().getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN && data != null) {
            String account = data.getStringExtra(DECODED_CONTENT_KEY);
            // Dashes are removed before the lookup, e.g. "abc-123" becomes "abc123".
            account = account.replace("-", "");
            searchUser(account);
        }
    }

    private void searchUser(final String account) {
        // The dialog cannot be cancelled (false), so each of the three callbacks below dismisses
        // it.
        DialogMaker.showProgressDialog(getActivity(), null, false);
        // 1.查看有无该用户
        NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
                    @Override
                    public void onSuccess(NimUserInfo param) {
                        DialogMaker.dismissProgressDialog();
                        // The profile opens only when the lookup returns user info and the account
                        // is not the hard-coded value here; otherwise a one-button not-found
                        // dialog is shown.
                        if (param != null && !account.equals("15100000000")) {
                            UserProfileActivity.start(getActivity(), account);
                        } else {
                            EasyAlertDialogHelper.showOneButtonDiolag(getActivity(), R.string.user_not_exsit,
                                    R.string.user_tips, R.string.ok, false, null);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogMaker.dismissProgressDialog();
                        // The failure code is turned into a readable message by ApiCode.
                        showToast(ApiCode.getErrMsg(code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogMaker.dismissProgressDialog();
                        Toast.makeText(getActivity(), "on exception:" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 切换选项卡
     *
     * @param index
     */
    private void switchTab(int index) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Both tabs are hidden first, so after the commit only the tab chosen below is visible.
        if (msgFragment != null) transaction.hide(msgFragment);
        if (todoFragment != null) transaction.hide(todoFragment);
        switch (index){
            case 0:
                // On first visit the fragment is added with its tag so restoreState can find it
                // after a re-creation.
                if (msgFragment == null) {
                    msgFragment = new MsgListFragment();
                    transaction.add(R.id.home_content_ly, msgFragment, tags[0]);
                } else {
                    transaction.show(msgFragment);
                }
                // 更改界面
                msg_bar.setVisibility(View.VISIBLE);
                todo_bar.setVisibility(View.GONE);
                home_msg.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_white));
                home_todo.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_hint));
                break;
            case 1:
                if (todoFragment == null) {
                    todoFragment = new DoctorTodoFragment();
                    transaction.add(R.id.home_content_ly, todoFragment, tags[1]);
                } else {
                    transaction.show(todoFragment);
                }
                // 更改界面
                todo_bar.setVisibility(View.VISIBLE);
                msg_bar.setVisibility(View.GONE);
                home_msg.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_hint));
                home_todo.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_white));
                // Opening the to-do tab also hides its count badge.
                home_todo_count.setVisibility(View.GONE);
                break;
        }
        // Commit only schedules the transaction; the FragmentManager applies it later on the main
        // thread.
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same instance that onCreateView registered.
        registerMsgUnreadInfoObserver(false);
        EventBus.getDefault().unregister(this);
    }

    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        Log.d("hyh", "unReadChanged");
        // The unread count is shown as plain text, e.g. 3 becomes "3"; the badge's visibility is
        // not changed here.
        home_msg_count.setText(item.getUnread() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToDoEvent(String str) {
    }
}
