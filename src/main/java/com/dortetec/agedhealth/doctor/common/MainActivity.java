package com.dortetec.agedhealth.doctor.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.config.Preferences;
import com.dortetec.agedhealth.doctor.fragment.HealthInfoFragment;
import com.dortetec.agedhealth.doctor.fragment.HealthManageFragment;
import com.dortetec.agedhealth.doctor.fragment.HomeFragment;
import com.dortetec.agedhealth.doctor.fragment.MyFragment;
import com.dortetec.agedhealth.doctor.fragment.DoctorTodoFragment;
import com.dortetec.agedhealth.doctor.login.LoginActivity;
import com.dortetec.agedhealth.doctor.main.helper.SystemMessageUnreadManager;
import com.dortetec.agedhealth.doctor.main.reminder.ReminderItem;
import com.dortetec.agedhealth.doctor.main.reminder.ReminderManager;
import com.dortetec.agedhealth.doctor.session.LogoutHelper;
import com.dortetec.agedhealth.doctor.session.SessionHelper;
import com.dortetec.agedhealth.doctor.team.TeamCreateHelper;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.L;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主界面
 * <p/>
 */
public class MainActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback,
        View.OnClickListener {

    private static final String EXTRA_APP_QUIT = "APP_QUIT";
    private static final String INDEX = "index";

    private int currentItem = 4;
    private Fragment homeFragment;//聊天
    private Fragment healthFragment;//工作
    private Fragment myFragment;//我的
    private Fragment infoFragment;//资讯
    private Fragment taskFragment;//任务

    private LinearLayout layout_msg;
    private LinearLayout layout_health;
    private LinearLayout layout_info;
    private LinearLayout layout_my;
    private LinearLayout layout_task;

    private ImageView iv_msg, iv_health, iv_info, iv_my, iv_task;

    private TextView tv_msg, tv_health, tv_info, tv_my, tv_task;

    private String[] tags = {"homeFragment", "weFragment", "healthFragment", "myFragment", "taskFragment"};
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImmerse(false);

        setContentView(R.layout.activity_main);
        initView();

        requestBasicPermission();
        restoreState(savedInstanceState);
        registerMsgUnreadInfoObserver(true);
        registerSystemMessageObservers(true);
        registerNotifycation(true);
        requestSystemMessageUnreadCount();
        initUnreadCover();
        onParseIntent();
    }

    /**
     * 创建WEB文件夹
     */
    private void createFile() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath()
                    + "/H5fileDoctor";
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            notifySystemToScan(path);
        }
    }

    public void notifySystemToScan(String filePath) {
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        MainActivity.this.sendBroadcast(intent);
    }


    /**
     * 语言切换
     */
    private void switchLanguage() {
        String languge = Preferences.getLanguage();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if ("zh".equals(languge)) {
            config.locale = Locale.CHINESE;
        } else if ("en".equals(languge)) {
            config.locale = Locale.ENGLISH;
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * new 一个Intent
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    //初始化控件，并设置监听
    private void initView() {
        layout_msg = findView(R.id.lin_msg);
        layout_info = findView(R.id.lin_info);
        layout_health = findView(R.id.lin_health);
        layout_my = findView(R.id.lin_my);
        layout_task = findView(R.id.lin_task);
        layout_msg.setOnClickListener(this);
        layout_info.setOnClickListener(this);
        layout_health.setOnClickListener(this);
        layout_my.setOnClickListener(this);
        layout_task.setOnClickListener(this);

        iv_msg = findView(R.id.iv_msg);
        iv_info = findView(R.id.iv_info);
        iv_health = findView(R.id.iv_health);
        iv_my = findView(R.id.iv_my);

        tv_msg = findView(R.id.tv_msg);
        tv_info = findView(R.id.tv_info);
        tv_health = findView(R.id.tv_health);
        tv_my = findView(R.id.tv_my);

        iv_task = findView(R.id.iv_task);
        tv_task = findView(R.id.tv_task);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onParseIntent();
    }

    @Override
    protected void onDestroy() {
        registerMsgUnreadInfoObserver(false);
        registerSystemMessageObservers(false);
        registerNotifycation(false);
        super.onDestroy();
    }

    /**
     * 恢复fragment
     *
     * @param savedInstanceState
     */
    private void restoreState(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt(INDEX, currentItem);
            homeFragment = fm.findFragmentByTag(tags[0]);
            infoFragment = fm.findFragmentByTag(tags[1]);
            healthFragment = fm.findFragmentByTag(tags[2]);
            myFragment = fm.findFragmentByTag(tags[3]);
            taskFragment = fm.findFragmentByTag(tags[4]);
        }
        switchTab(currentItem);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putInt(INDEX, currentItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * 如果是从push进入的,则需要重新解析intent
     */
    private void onParseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) { // 点击消息通知进入
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    if (message.getFromAccount().equals("15100000000")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 1000);
                    } else {
                        SessionHelper.startP2PSession(this, message.getSessionId());
                    }
                    break;
                case Team: // 强制跳转到普通对话界面
                    SessionHelper.startTeamSession(this, message.getSessionId());
                    break;
            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            onLogout();
            return;
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_health:
                switchTab(2);
                break;
            case R.id.lin_info:
                switchTab(1);
                break;
            case R.id.lin_msg:
                switchTab(0);
                break;
            case R.id.lin_my:
                switchTab(3);
                break;
            case R.id.lin_task:
                switchTab(4);
            default:
                break;
        }
    }

    /**
     * 切换Fragment
     */
    private void switchTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        resetTabs(trans);
        currentItem = index;

        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    trans.add(R.id.content_ly, homeFragment, tags[0]);
                } else {
                    trans.show(homeFragment);
                }
                iv_msg.setImageResource(R.drawable.b_msg_down);
                tv_msg.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_down));
                break;
            case 1:
                if (infoFragment == null) {
                    infoFragment = new HealthInfoFragment();
                    trans.add(R.id.content_ly, infoFragment, tags[1]);
                } else {
                    trans.show(infoFragment);
                }
                iv_info.setImageResource(R.drawable.b_info_down);
                tv_info.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_down));
                break;
            case 2:
                if (healthFragment == null) {
                    healthFragment = new HealthManageFragment();
                    trans.add(R.id.content_ly, healthFragment, tags[2]);
                } else {
                    trans.show(healthFragment);
                }
                iv_health.setImageResource(R.drawable.b_work_down);
                tv_health.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_down));
                break;
            case 3:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    trans.add(R.id.content_ly, myFragment, tags[3]);
                } else {
                    trans.show(myFragment);
                }
                iv_my.setImageResource(R.drawable.b_my_down);
                tv_my.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_down));

                break;
            case 4:
                if (taskFragment == null) {
                    taskFragment = new DoctorTodoFragment();
                    trans.add(R.id.content_ly, taskFragment, tags[4]);
                } else {
                    trans.show(taskFragment);
                }
                iv_task.setImageResource(R.drawable.b_task_down);
                tv_task.setTextColor(ContextCompat.getColor(this, R.color.color_bottom_down));

                break;
        }

        trans.commit();
    }

    /**
     * 重置控件背景图片和fragment
     */
    private void resetTabs(FragmentTransaction ft) {
        if (homeFragment != null)
            ft.hide(homeFragment);
        if (infoFragment != null)
            ft.hide(infoFragment);
        if (healthFragment != null)
            ft.hide(healthFragment);
        if (myFragment != null)
            ft.hide(myFragment);
        if (taskFragment != null)
            ft.hide(taskFragment);

        iv_msg.setImageResource(R.drawable.b_msg_up);
        iv_info.setImageResource(R.drawable.b_info_up);
        iv_health.setImageResource(R.drawable.b_work_up);
        iv_my.setImageResource(R.drawable.b_my_up);
        iv_task.setImageResource(R.drawable.b_task_up);
        tv_msg.setTextColor(ContextCompat.getColor(this, R.color.color_bottom));
        tv_info.setTextColor(ContextCompat.getColor(this, R.color.color_bottom));
        tv_health.setTextColor(ContextCompat.getColor(this, R.color.color_bottom));
        tv_my.setTextColor(ContextCompat.getColor(this, R.color.color_bottom));
        tv_task.setTextColor(ContextCompat.getColor(this, R.color.color_bottom));
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {

    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toast.makeText(this, "未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
    }

    private void requestBasicPermission() {
        MPermission.with(MainActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {

    }

    // 注册未读消息数量观察者
    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * 通知消息接收观察者
     */
    private Observer<CustomNotification> notifyObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // 处理自定义通知消息
            L.d(notification.getContent());
        }
    };

    /**
     * 注册/注销通知消息接收观察者
     */
    private void registerNotifycation(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notifyObserver, register);
    }

    /**
     * 注册/注销系统消息未读数变化
     */
    private void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
    }

    private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };

    // 查询系统消息未读数
    private void requestSystemMessageUnreadCount() {
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
        ReminderManager.getInstance().updateContactUnreadNum(unread);
    }

    /**
     * 初始化未读红点动画
     */
    private void initUnreadCover() {
        DropManager.getInstance().init(this, findView(R.id.unread_cover), new DropCover.IDropCompletedListener() {
            @Override
            public void onCompleted(Object id, boolean explosive) {
                if (id == null || !explosive) {
                    return;
                }
                if (id instanceof RecentContact) {
                    RecentContact r = (RecentContact) id;
                    NIMClient.getService(MsgService.class).clearUnreadCount(r.getContactId(), r.getSessionType());
                    LogUtil.i("MainActivity", "clearUnreadCount, sessionId=" + r.getContactId());
                } else if (id instanceof String) {
                    String str = (String) id;
                    if (str.contentEquals("0")) {
                        List<RecentContact> recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
                        for (RecentContact c : recentContacts) {
                            if (c.getUnreadCount() > 0) {
                                NIMClient.getService(MsgService.class).clearUnreadCount(c.getContactId(), c.getSessionType());
                            }
                        }
                        LogUtil.i("MainActivity", "clearAllUnreadCount");
                    } else if (str.contentEquals("1")) {
                        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                        LogUtil.i("MainActivity", "clearAllSystemUnreadCount");
                    }
                }
            }
        });
    }

    private void onLogout() {
        LogoutHelper.logout();
        LoginActivity.start(this);
        finish();
    }

    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            System.exit(0);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                TeamCreateHelper.createNormalTeam(this, selected, false, null);
            } else {
                Toast.makeText(this, "请选择至少一个联系人！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
