/*
 * Drives MainActivity under Robolectric after a doctor signs in: the bottom tabs, the double back
 * press that exits, intent routing into chats, the home tab, the to-do lists and the add menu.
 * Screens are opened through open, which records their controllers so that closeAll can tear them
 * down after each test. openMain also stores the main screen in main, and the id, view, page and
 * menu helpers read that field, so openMain must run before them. Started intents are taken one at
 * a time with next and checked by assertOpened or assertChat. Clicks idle the main looper so that
 * posted work finishes before the assertions run.
 */
package com.dortetec.agedhealth.doctor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.*;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.dortetec.agedhealth.doctor.app.HApplication;
import com.dortetec.agedhealth.doctor.common.*;
import com.dortetec.agedhealth.doctor.contact.*;
import com.dortetec.agedhealth.doctor.login.LoginActivity;
import com.dortetec.agedhealth.doctor.main.reminder.ReminderManager;
import com.dortetec.agedhealth.doctor.session.extension.ShareAttachment;
import com.dortetec.agedhealth.doctor.util.URLUtils;
import com.dortetec.agedhealth.doctor.zxing.android.CaptureActivity;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.common.okhttp.*;
import com.netease.nimlib.sdk.*;
import com.netease.nimlib.sdk.auth.*;
import com.netease.nimlib.sdk.msg.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.security.Permission;
import java.util.*;

/** The main screen, the home tab, the to-do tasks and the add menu, after signing in. */
public class MainScreenTest extends AppTestBase {
    /**
     * Controllers built by open, so that closeAll can pause, stop and destroy each of them;
     * controllers built directly with Robolectric.buildActivity are not tracked here and are torn
     * down by hand.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity main;

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /**
     * setup() runs the activity through create, start and resume, so the returned activity has its
     * views inflated and visible.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Signs the doctor in with the password "abc123", then opens MainActivity with the intent that
     * sign-in started, which is expected to lead to the main screen.
     */
    private MainActivity openMain(String doctor) {
        return main = open(MainActivity.class, next(signIn(doctor, "abc123")));
    }

    private static <T> T im(Class<T> service) {
        return NIMClient.getService(service);
    }

    /**
     * Reads ReminderManager's private "callbacks" list through reflection, so a test can check
     * that a destroyed activity is no longer registered there.
     */
    private static List<?> reminderCallbacks() throws ReflectiveOperationException {
        java.lang.reflect.Field f = ReminderManager.class.getDeclaredField("callbacks");
        f.setAccessible(true);
        return (List<?>) f.get(ReminderManager.getInstance());
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so a second call returns the
     * following start, or null if there is none.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Idling the main looper runs posted work, such as fragment transactions and handler messages,
     * before the caller asserts anything.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks resources up by name at run time, so loops can build ids such as "iv_msg" or
     * "lin_task" from the tab names.
     */
    private int id(String name, String type) {
        return main.getResources().getIdentifier(name, type, main.getPackageName());
    }

    private View view(String name) {
        return main.findViewById(id(name, "id"));
    }

    private Fragment page(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Class name and extra are compared as one string, so a failure shows both. A key that the
     * intent does not carry, such as "x", yields "null", which lets callers check only the target
     * screen.
     */
    private static void assertOpened(Intent i, Class<?> screen, String key, String value) {
        assertEquals(screen.getName() + " " + value, i.getComponent().getClassName() + " " + i.getStringExtra(key));
    }

    private static void assertChat(Intent i, String account, Object type) {
        assertOpened(i, MessageActivity.class, "account", account);
        assertEquals(type, i.getSerializableExtra("type"));
    }

    /**
     * Formats an eleven-digit number the way users type it; for example "13900001111" becomes
     * "139-0000-1111". The input needs at least seven characters.
     */
    private static String dashed(String phone) {
        return phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
    }

    @Test
    public void tabsAndDoubleBack() {
        openMain(registerDoctor("abc123"));
        // The two arrays run in parallel: tabs[i] names the views of tab i and tags[i] names the
        // fragment that tab shows.
        String[] tabs = {"msg", "info", "health", "my", "task"};
        String[] tags = {"homeFragment", "weFragment", "healthFragment", "myFragment", "taskFragment"};
        // Each pass checks the shown tab and then clicks the next one, (shown + 1) % 5, so the
        // sequence 4, 0, 1, 2, 3, 4 visits every tab. The last pass clicks the msg tab once more.
        for (int shown : new int[]{4, 0, 1, 2, 3, 4}) {   // the task tab first, then each tab clicked
            for (int i = 0; i < 5; i++) {
                // The icon resource is "b_" plus the tab name, with "health" mapped to "work",
                // plus "_down" when the tab is selected; for example, a selected tab 2 expects
                // "b_work_down".
                assertEquals(id("b_" + tabs[i].replace("health", "work") + (i == shown ? "_down" : "_up"), "drawable"),
                        shadowOf(((ImageView) view("iv_" + tabs[i])).getDrawable()).getCreatedFromResId());
                assertEquals(main.getResources().getColor(i == shown ? R.color.color_bottom_down : R.color.color_bottom),
                        ((TextView) view("tv_" + tabs[i])).getCurrentTextColor());
                // A fragment that has not been added yet gives null and counts as hidden.
                assertEquals(i == shown, page(tags[i]) != null && page(tags[i]).isVisible());
            }
            click(view("lin_" + tabs[(shown + 1) % 5]));
        }
        pressBack();
        // The second back press is expected to call System.exit. A SecurityManager that throws on
        // "exitVM" permissions turns that exit into an exception whose message carries the exit
        // status, here 0, and the finally block restores the previous manager so the JVM can carry
        // on.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
                if (p.getName().startsWith("exitVM")) throw new SecurityException(p.getName());
            }
        });
        try {
            pressBack();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exitVM.0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /**
     * Sends a full press, a down event and then an up event. The asserts only run if dispatching
     * returns normally, which the exiting press in tabsAndDoubleBack does not.
     */
    private void pressBack() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void intentsRoute() throws Exception {
        signIn(DOCTOR, DOCTOR_PWD);
        // notify is the extra key under which a notification's message reaches MainActivity.
        String peer = newPhone(), notify = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A P2P message opens the chat with its sender and a Team message opens the team "1001";
        // EXTRA_JUMP_P2P instead reads the account from the nested "data" intent.
        assertChat(next(open(MainActivity.class, new Intent(i).putExtra(notify, MessageBuilder.createTextMessage(peer, P2P, "")))), peer, P2P);
        assertChat(next(open(MainActivity.class, new Intent(i).putExtra(notify, MessageBuilder.createTextMessage("1001", Team, "")))), "1001", Team);
        assertChat(next(open(MainActivity.class, new Intent(i).putExtra("EXTRA_JUMP_P2P", true)
                .putExtra("data", new Intent().putExtra("account", peer)))), peer, P2P);
        // a running main screen takes new intents too, and lets go of its observers when it goes
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, new Intent(i)).setup();
        running.newIntent(new Intent(i).putExtra("EXTRA_JUMP_P2P", true).putExtra("data", new Intent().putExtra("account", peer)));
        assertChat(next(running.get()), peer, P2P);
        running.pause().stop().destroy();
        assertFalse(reminderCallbacks().contains(running.get()));
        // it finishes in onCreate, so it is not started, as on a device
        ActivityController<MainActivity> quit = Robolectric.buildActivity(MainActivity.class,
                new Intent(i).putExtra("APP_QUIT", true)).create();
        assertTrue(quit.get().isFinishing());
        assertOpened(next(quit.get()), LoginActivity.class, "x", null);
        assertNull(im(AuthService.class).getAccount());
        quit.destroy();
    }

    @Test
    public void homeTab() {
        String peer = newPhone(), a = newPhone();
        openMain(registerDoctor("abc123"));
        click(view("lin_msg"));
        im(MsgService.class).sendMessage(MessageBuilder.createTextMessage(peer, P2P, "你好"), false);
        // The recent-contacts page is the first child fragment of msgFragment, and its root view
        // is a ListView whose items are shown as "account\ntext".
        ListView recent = (ListView) page("msgFragment").getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(peer + "\n你好", recent.getItemAtPosition(0));
        recent.performItemClick(null, 0, 0);
        assertChat(next(main), peer, P2P);
        click(view("msglist_plan"));
        assertOpened(next(main), AgentWebActivity.class, "url", URLUtils.getSDPath() + "/HealthPlan/AddPlans.html");
        click(view("msglist_inhabitant"));
        assertOpened(next(main), AgentWebActivity.class, "url", URLUtils.getSDPath() + "/DetailsPage/LabelManagement.html");
        // Setting the system-message unread count to 3 should appear as "3" on the home badge.
        im(SystemMessageService.class).setUnreadCount(3);
        assertEquals("3", text(view("home_navi_msg_count")));

        // Delivers a share result under request code 100. Users arrive in dashed form and the card
        // is sent to the plain account a, and msgItemId keeps the query part of the url, here
        // "?id=42".
        page("msgFragment").onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("content", "内容")
                .putExtra("title", "标题").putExtra("url", "v.html?id=42")
                .putStringArrayListExtra("users", new ArrayList<>(Collections.singletonList(dashed(a)))));
        ShareAttachment card = (ShareAttachment) im(MsgService.class).queryMessageListBlock(a).get(0).getAttachment();
        assertEquals("标题 内容 v.html?id=42", card.getTitle() + " " + card.getContent() + " " + card.getUrl());
        assertEquals("?id=42", HApplication.msgItemId);

        click(view("home_navi_todo"));
        assertTrue(page("todoFragment").isVisible() && !page("msgFragment").isVisible());
        kickOut(StatusCode.KICKOUT, R.string.kick_out);
    }

    /**
     * Announces a login status code from the IM SDK and expects the toast, finishing the screen,
     * opening the login screen, and emptying the stored token. After the kick-out the token reads
     * as "" even with a null default, so the key remains with an empty value.
     */
    private void kickOut(StatusCode code, int toast) {
        SharedPreferences prefs = main.getSharedPreferences("AgedHealthDoctor", 0);
        assertNotEquals("", prefs.getString("token", ""));
        im(AuthServiceObserver.class).announce(code);
        assertEquals(main.getString(toast), toast());
        assertTrue(main.isFinishing());
        assertOpened(next(main), LoginActivity.class, "x", null);
        assertEquals("", prefs.getString("token", null));
    }

    /** The row showing the text (a level or a message), after a layout pass. */
    private static View row(RecyclerView list, String text) {
        // Without the item animator, removals take effect at once. The fixed 1080 by 9000 layout
        // is large enough that every row is laid out as a child of the list.
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i), t = c.findViewById(R.id.todo_task_level);
            if (text.equals(text(t != null ? t : c))) return c;
        }
        return null;
    }

    /**
     * Fails with a NullPointerException if no header exists for the level.
     */
    private static String count(RecyclerView list, String level) {
        return text(row(list, "等级 " + level).findViewById(R.id.todo_task_count));
    }

    @Test
    public void todoTasks() throws Exception {
        // Creates two archives at level 2 and one at level 1, which the to-do list later groups
        // into headers "等级 2" and "等级 1" with counts 2 and 1.
        String doctor = registerDoctor("abc123"), p1 = archive(doctor, "甲", null, 2), u1 = "新建档案: 甲";
        archive(doctor, "乙", null, 2);
        archive(doctor, "丙", null, 1);
        openMain(doctor);   // the task tab shows first
        RecyclerView tasks = main.findViewById(R.id.recy_todo);
        waitUntil(() -> row(tasks, "等级 2") != null);
        assertEquals("2 1", count(tasks, "2") + " " + count(tasks, "1"));
        // Clicking a header toggles its rows, so the rows are shown after clicks 1 and 3 and
        // hidden after click 2.
        for (int i = 0; i < 3; i++) {   // shown, hidden, shown
            click(row(tasks, "等级 2"));
            assertEquals(i != 1, row(tasks, "新建档案: 乙") != null);
        }
        // Opening 甲's task starts the chat with p1 and removes the row, which brings level 2's
        // count down from 2 to 1.
        click(row(tasks, u1));
        assertChat(next(main), p1, P2P);
        waitUntil(() -> row(tasks, u1) == null);
        assertEquals("1", count(tasks, "2"));   // the level's count follows its rows
        // reloaded on the home tab's to-do page: the read message is gone, the other one stays
        click(view("lin_msg"));
        click(view("home_navi_todo"));
        RecyclerView home = page("todoFragment").getView().findViewById(R.id.recy_todo);
        waitUntil(() -> row(home, "等级 2") != null);
        click(row(home, "等级 2"));
        assertNotNull(row(home, "新建档案: 乙"));
        assertNull(row(home, u1));
        // a server that can't be reached: the error is toasted
        java.lang.reflect.Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Object real = client.get(OkHttpUtil.getInstance());
        client.set(OkHttpUtil.getInstance(), new okhttp3.OkHttpClient.Builder()
                .addInterceptor(chain -> { throw new java.io.IOException("server down"); }).build());
        try {
            // A new MainActivity loads its tasks on start, so the failing request should surface
            // as a toast of the exception's text.
            open(MainActivity.class, new Intent());
            waitForToast("java.io.IOException: server down");
        } finally {
            client.set(OkHttpUtil.getInstance(), real);
        }
    }

    /**
     * Opens the add popup, clicks the item named by its id, and peeks at the started-for-result
     * intent without removing it, so a later next(main) still returns that intent.
     */
    private IntentForResult menu(String item) {
        assertShowsWord(view("msg_home_add"));
        click(view("msg_home_add"));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id(item, "id")));
        return shadowOf(main).peekNextStartedActivityForResult();
    }

    /**
     * Checks which screen the menu item asked for, then hands RESULT_OK and the given data back to
     * main, as the system would when that screen closes.
     */
    private void answer(String item, Class<?> screen, Intent result) {
        IntentForResult asked = menu(item);
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void addMenuAndContacts() {
        String friend = newPhone();
        openMain(registerDoctor("abc123"));
        click(view("lin_msg"));
        // An empty selection result should only toast a request to pick at least one contact.
        answer("pop_menu_add_team", ContactSelectActivity.class, new Intent());
        assertEquals("请选择至少一个联系人！", toast());

        menu("pop_menu_add_doctor");
        AddFriendActivity add = open(AddFriendActivity.class, next(main));
        // The number is typed in dashed form; the profile screen is expected to receive it as a
        // plain account.
        type(add, R.id.add_friend_account, dashed(friend));
        click(add.findViewById(R.id.add_friend_search));
        UserProfileActivity profile = open(UserProfileActivity.class, next(add));
        click(profile.findViewById(R.id.user_profile_add));
        click(profile.findViewById(R.id.user_profile_chat));
        assertChat(next(profile), friend, P2P);

        click(view("msg_home_contacts"));
        ContactListActivity contacts = open(ContactListActivity.class, next(main));
        ListView friends = (ListView) contacts.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(friend, friends.getItemAtPosition(0));
        friends.performItemClick(null, 0, 0);
        assertChat(next(contacts), friend, P2P);

        answer("pop_menu_add_team", ContactSelectActivity.class,
                new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(Collections.singletonList(friend))));
        Intent team = next(main);
        // The new team's account comes from the server, so only the chat type is checked.
        assertChat(team, team.getStringExtra("account"), Team);

        // This scanned code should lead to the user_tips dialog instead of a profile.
        answer("pop_menu_add_qrcode", CaptureActivity.class, new Intent().putExtra("codedContent", "151-0000-0000"));
        assertEquals(main.getString(R.string.user_tips), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));

        answer("pop_menu_add_qrcode", CaptureActivity.class, new Intent().putExtra("codedContent", dashed(friend)));
        assertOpened(next(main), UserProfileActivity.class, "account", friend);
        // PWD_ERROR takes the same path as a kick-out but shows the login_failed text.
        kickOut(StatusCode.PWD_ERROR, R.string.login_failed);
    }
}
