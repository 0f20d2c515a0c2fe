/*
 * Exercises the task tab of MainActivity and the screens it opens, under Robolectric, against the
 * users and seed data of the backend from AppTest. Most tests sign a user in, start the tab with
 * taskTab, tap a view and use opened to check which activity the tap started. They start that
 * intent only when the target screen itself needs checking. The page and row helpers move the
 * looping banners to a page and idle the main looper so the views exist before they are read. One
 * test edits the seed's task list in place and puts a saved copy back in finally so later tests
 * see the original.
 */
package com.talmevik.firefly.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.Tasks;
import com.aiyingli.ibxmodule.IBXMainActivity;
import com.aiyingli.ibxmodule.MyJavascript;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talmevik.common.tools.SPTools;
import com.talmevik.firefly.entity.ForwardData;
import com.talmevik.firefly.ui.im.ForwardActivity;
import com.talmevik.firefly.ui.task.AbxWebActivity;
import com.talmevik.firefly.ui.task.JsCallAndroid;
import com.talmevik.firefly.ui.task.TaskCooperateActivity;
import com.talmevik.firefly.ui.task.TaskWebActivity;
import com.talmevik.firefly.AppTest;
import com.talmevik.firefly.R;
import com.talmevik.firefly.ui.MainActivity;
import com.talmevik.firefly.ui.WebActivity;
import com.talmevik.firefly.ui.equity.EquityFragmentNew;
import com.talmevik.firefly.ui.equity.InviteActivity;
import com.talmevik.firefly.ui.login.LoginActivity;
import com.talmevik.firefly.ui.mine.me.FeedbackActivity;
import com.talmevik.firefly.ui.mine.me.InfoActivity;
import com.talmevik.firefly.ui.task.TaskCenterFragment;
import com.talmevik.firefly.ui.upgrade.UpgradeCenterActivity;
import com.youth.banner.Banner;
import java.math.BigDecimal;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The task tab: the daily sign-in, banners, new-user tasks, the walls, cooperate tasks, task pages (J4). */
public class TaskCenterTest extends AppTest {

    /**
     * Every call starts a new activity that loads the tab anew, so a tab started earlier keeps
     * showing older data, which the sign-in test relies on.
     */
    static MainActivity taskTab() {
        return start(MainActivity.class, new Intent().putExtra("key1", 0));
    }

    /** The screen that the given one opened last, by class, without starting it. */
    static Intent opened(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's record, so successive calls
        // check different started screens; with none, null is compared with the expected name and
        // the assertion fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The view of a banner page (position counted from 0) once the banner shows it. */
    static View page(Banner<?, ?> banner, int position) {
        // advance(600) runs before the move, and idling the main looper afterwards lets ViewPager2
        // lay out the chosen page so its holder exists.
        advance(600);
        banner.setCurrentItem(position + 1, false); // looping: the first page is item 1
        shadowOf(getMainLooper()).idle();
        // ViewPager2's first child is its inner RecyclerView, whose holder at the current item is
        // the page on screen.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView;
    }

    /** One new-user task row of a page of the new-user tasks. */
    static View row(MainActivity main, int page, int row) {
        // Each page of the new-user banner is itself a RecyclerView of rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, hence the
        // scroll and idle first.
        RecyclerView rows = (RecyclerView) page(main.findViewById(R.id.banner_task_self), page);
        rows.scrollToPosition(row);
        shadowOf(getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String digits(MainActivity main) {
        // The three day-count TextViews read as one number, so one consecutive day shows as "001".
        return "" + ((TextView) main.findViewById(R.id.tv_signed_day_01)).getText()
                + ((TextView) main.findViewById(R.id.tv_signed_day_02)).getText()
                + ((TextView) main.findViewById(R.id.tv_signed_day_03)).getText();
    }

    @Test
    public void signingInCreditsTheDaysRewardOncePerDay() {
        Backend.User user = signIn("13900000901");
        // Both tabs load before the sign-in: the later one signs, and the earlier keeps its
        // enabled button for the repeat attempt below.
        MainActivity earlier = taskTab();
        MainActivity main = taskTab();
        TextView button = main.findViewById(R.id.tv_start_sign);
        assertEquals("000", digits(main));
        assertEquals("立即签到", button.getText().toString());
        // The newline in the expected text is the break between the day-1 and day-2 labels as
        // separate texts.
        assertTrue(visibleText(main).contains("第1天\n第2天"));

        tap(button);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_signed).getVisibility());
        assertEquals("签到成功，已连续签到1天，获得1秒豆",
                ((TextView) main.findViewById(R.id.tv_signed_result)).getText().toString());
        // BigDecimal.equals also compares scale, so the balance must be exactly 1 with scale 0,
        // not 1.00.
        assertEquals(new BigDecimal(1), user.balance);
        assertEquals("001", digits(main));
        assertEquals("已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        tap(main.findViewById(R.id.iv_signed_close));
        assertEquals(View.GONE, main.findViewById(R.id.ll_signed).getVisibility());

        // A screen loaded before still offers it: the stand-in refuses a second one today.
        tap(earlier.findViewById(R.id.tv_start_sign));
        // The repeat is refused with a toast and the balance stays at 1.
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal(1), user.balance);
    }

    @Test
    public void loggedOutTheTabLoadsAndItsTapsAskForALogin() {
        // With no one signed in the tab still loads, with sign-in digits 000, five banners and the
        // invite task with its 2.00 reward.
        MainActivity main = taskTab();
        assertEquals("000", digits(main));
        assertEquals(5, ((Banner<?, ?>) main.findViewById(R.id.banner_view)).getRealCount());
        assertTrue(visibleText(main).contains("邀请好友\n邀请1位好友注册萤火\n2.00\n去完成"));

        // The sign button, a banner page, a new-user row and a wall each start LoginActivity while
        // no one is signed in.
        tap(main.findViewById(R.id.tv_start_sign));
        opened(main, LoginActivity.class);
        click(page(main.findViewById(R.id.banner_view), 3));
        opened(main, LoginActivity.class);
        click(row(main, 0, 0));
        opened(main, LoginActivity.class);
        tap(main.findViewById(R.id.iv_task_wall_jy));
        opened(main, LoginActivity.class);
    }

    @Test
    public void bannersOpenTheirTargetsByType() {
        signIn("13900000902");
        MainActivity main = taskTab();
        Banner<?, ?> banners = main.findViewById(R.id.banner_view);

        // Banner pages open by type: 0 a web page, 1 the equity tab, 2 the upgrade centre, 3 the
        // invite screen, 4 the task tab.
        click(page(banners, 0));
        Intent web = opened(main, WebActivity.class);
        assertEquals("详情", web.getStringExtra("title"));
        assertEquals("share/show/activity", web.getStringExtra("url"));
        click(page(banners, 1));
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EquityFragmentNew && f.isVisible()));
        // Page 1 left the equity tab showing, so the task tab is chosen again before its banner is
        // used.
        tap(main.findViewById(R.id.tv_main_task));
        click(page(banners, 2));
        opened(main, UpgradeCenterActivity.class);
        click(page(banners, 3));
        opened(main, InviteActivity.class);
        click(page(banners, 4));
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TaskCenterFragment && f.isVisible()));
    }

    @Test
    public void newUserTasksComeInPagesOfThreeWithProgressAndOpenByType() {
        Backend.User user = signIn("13900000903");
        // The level is set on the backend user before the tab loads; the tab then shows two pages
        // of three new-user tasks, row 1 at 50% and row 2 done.
        user.level = 2;
        MainActivity main = taskTab();
        assertEquals(2, ((Banner<?, ?>) main.findViewById(R.id.banner_task_self)).getRealCount());
        assertEquals(3, ((RecyclerView) page(main.findViewById(R.id.banner_task_self), 0)).getAdapter().getItemCount());
        assertEquals("已完成50%", ((TextView) row(main, 0, 1).findViewById(R.id.tv_task_status)).getText().toString());
        assertEquals("已完成", ((TextView) row(main, 0, 2).findViewById(R.id.tv_task_status)).getText().toString());

        // Rows open by type: on page 0 the invite, info and upgrade screens, on page 1 the task
        // wall page and the feedback screen.
        click(row(main, 0, 0));
        opened(main, InviteActivity.class);
        click(row(main, 0, 1));
        opened(main, InfoActivity.class);
        click(row(main, 0, 2));
        opened(main, UpgradeCenterActivity.class);
        click(row(main, 1, 0));
        Intent wall = opened(main, WebActivity.class);
        assertEquals("任务墙", wall.getStringExtra("title"));
        assertEquals("share/show/taskwall", wall.getStringExtra("url"));
        click(row(main, 1, 2));
        opened(main, FeedbackActivity.class);
    }

    @Test
    public void theWallsOpenTheSdkTheOfferWallAndTheSimpleTasks() {
        // The host has no Android id: the device's is given, and the app's start runs as at a launch.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c9a7e21d04b68");
        // Calling onCreate again after setting the Android id reruns the application's start-up,
        // which stores device_id in SPTools as checked below.
        RuntimeEnvironment.getApplication().onCreate();
        Backend.User user = signIn("13900000904");
        MainActivity main = taskTab();

        // 试玩: the SDK stand-in was set up with the user's special id when the tab loaded.
        tap(main.findViewById(R.id.iv_task_wall_sw));
        // The SDK activity is started from the intent the tap produced; its page is the first
        // child of the content view.
        IBXMainActivity sdk = start(IBXMainActivity.class, opened(main, IBXMainActivity.class));
        WebView sdkPage = (WebView) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(sdkPage).getLastLoadedUrl().contains("user_id=" + user.specialId));
        // Both walls get the device id that the app stored as it started (no IMEI from Android Q on).
        String device = SPTools.getInstance().getString("device_id", "");
        assertEquals("5f3c9a7e21d04b68", device);
        // The & after the id checks that the whole stored id is the parameter's value, not the
        // start of a longer one.
        assertTrue(shadowOf(sdkPage).getLastLoadedUrl().contains("device_id=" + device + "&"));
        ((MyJavascript) shadowOf(sdkPage).getJavascriptInterface("aibianxian")).openMiniProgram("gh_1", "pages/task");
        shadowOf(getMainLooper()).idle();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // 高价: the offer wall answers the signed request with the wall page of this user.
        tap(main.findViewById(R.id.iv_task_wall_gj));
        // The offer wall receives the user's special id in key and, once started, loads a URL
        // ending in the wall path with target_id and device.
        Intent offer = opened(main, AbxWebActivity.class);
        assertEquals(user.specialId, offer.getStringExtra("key"));
        AbxWebActivity wall = start(AbxWebActivity.class, offer);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf((WebView) wall.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("igame/h5/wall?target_id=" + user.specialId + "&device=" + device));
        // Without the user's id (its info not loaded yet) the wall refuses and the page closes.
        AbxWebActivity refused = start(AbxWebActivity.class, new Intent().putExtra("key", "").putExtra("key1", ""));
        assertEquals("用户信息获取失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        tap(main.findViewById(R.id.iv_task_wall_jy));
        Intent simple = opened(main, WebActivity.class);
        assertEquals("简易任务", simple.getStringExtra("title"));
        assertEquals("share/show/taskwall", simple.getStringExtra("url"));
    }

    @Test
    public void cooperateTasksComeInPagesOfTwentyAndOpenTheTaskPage() {
        Backend.User user = signIn("13900000905");
        Tasks.claim(user, 1);
        // With the user holding task 1 and another user holding task 2, the list shows one as
        // pending and the other as taken.
        Tasks.claim(backend.addUser("13900000995", "", "", null), 2); // its only place
        // getAsJsonArray returns the seed's own array, so adding to it changes the seed itself;
        // deepCopy keeps the original for the finally block.
        JsonArray tasks = backend.seed.getAsJsonArray("tasks");
        JsonArray seeded = tasks.deepCopy();
        // Seventeen copies of the task at index 3, with ids 100 to 116, bring the list to 21 as
        // the counts below expect: a first page of 20, then one more.
        for (int i = 0; i < 17; i++) {
            JsonObject more = tasks.get(3).getAsJsonObject().deepCopy();
            more.addProperty("id", 100 + i);
            tasks.add(more);
        }
        try {
            MainActivity main = taskTab();
            tap(main.findViewById(R.id.iv_task_wall_zy));
            TaskCooperateActivity list = start(TaskCooperateActivity.class, opened(main, TaskCooperateActivity.class));
            shadowOf(getMainLooper()).idle();
            RecyclerView rows = list.findViewById(R.id.rv_view);
            // A first page of 20; the load-more adds the last task and a footer row, 21 + 1 items.
            assertEquals(20, rows.getAdapter().getItemCount());
            ((SmartRefreshLayout) list.findViewById(R.id.srl_view)).autoLoadMore();
            advance(2000);
            assertEquals(21 + 1, rows.getAdapter().getItemCount()); // and the footer: no more
            // Row 0 is the user's claimed task, row 1 the one another user holds, row 3 one that
            // can still be claimed.
            assertEquals("待完成", status(rows, 0));
            assertEquals("已抢完", status(rows, 1));
            assertEquals("领取任务", status(rows, 3));

            // Tapping row 2 shows the new-user-only dialog, whose text is read through the common
            // module's tv_dialog_content id.
            tap(rows.findViewHolderForAdapterPosition(2).itemView);
            Dialog limit = ShadowDialog.getLatestDialog();
            assertEquals("该任务仅限新用户领取", ((TextView) limit.findViewById(
                    com.talmevik.common.R.id.tv_dialog_content)).getText().toString());

            // The claimed row opens TaskWebActivity with share/task/1 plus the user's token and
            // act_id 1, and a ForwardData titled from the task.
            tap(rows.findViewHolderForAdapterPosition(0).itemView);
            Intent page = opened(list, TaskWebActivity.class);
            assertEquals(backend.url("share/task/1") + "?token=" + user.token + "&act_id=1", page.getStringExtra("url"));
            assertEquals("下载注册得奖励", ((ForwardData) page.getSerializableExtra("key")).getMsgTitle());
        } finally {
            // JsonObject.add replaces the tasks member with the saved copy, undoing the edits even
            // when an assertion fails.
            backend.seed.add("tasks", seeded);
        }
    }

    /**
     * Like row, this needs the holder at that position to be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static String status(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_task_cooperate_status)).getText().toString();
    }

    @Test
    public void theTaskPageBridgeAnswersAndTheTabKeepsTheLocation() {
        Backend.User user = signIn("13900000906");
        // The page is started directly with the URL a claimed task would carry and a ForwardData
        // to share.
        Intent intent = new Intent().putExtra("url", backend.url("share/task/4") + "?token=" + user.token + "&act_id=4");
        ForwardData share = new ForwardData();
        share.setMsgTitle("问卷调查");
        intent.putExtra("key", share);
        TaskWebActivity page = start(TaskWebActivity.class, intent);
        // GSNative is the name under which the page registers its JsCallAndroid bridge; the
        // getters are called here as a page script would.
        JsCallAndroid bridge = (JsCallAndroid) shadowOf((WebView) page.findViewById(R.id.webView))
                .getJavascriptInterface("GSNative");
        assertEquals(user.token, bridge.getUserToken());
        assertTrue(bridge.getUserLogin());
        // No location permission yet: "1", and the page asks for it.
        assertEquals("1", bridge.getLocation());
        // Idling lets the queued request reach the shadow, where the coarse-location permission
        // must be the first asked for.
        shadowOf(getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        // Permitted, the tab keeps the location as "lng,lat" and the bridge gives it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and given a last known location of latitude 39.9,
        // longitude 116.4, timed now.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Geocoder.isPresent() now answers false while the tab reads the location.
        ShadowGeocoder.setIsPresent(false);
        // A fresh tab stores the location longitude first, 116.4 then 39.9; the bridge of the page
        // opened earlier returns the new value too, so it reads the stored value each time it is
        // called.
        taskTab();
        shadowOf(getMainLooper()).idle();
        assertEquals("116.4,39.9", SPTools.getInstance().getString("location", ""));
        assertEquals("116.4,39.9", bridge.getLocation());

        // Sharing forwards the page's ForwardData, keeping its title.
        tap(page.findViewById(R.id.ll_share));
        Intent forward = opened(page, ForwardActivity.class);
        assertEquals("问卷调查", ((ForwardData) forward.getSerializableExtra("key")).getMsgTitle());
    }

    @Test
    public void theTaskPageKeepsItsBridgeOnItsOwnSiteAndRefusesMixedContent() {
        // Started without a token, as no one is signed in; the page must refuse mixed content
        // outright.
        TaskWebActivity page = start(TaskWebActivity.class, new Intent().putExtra("url", backend.url("share/task/4") + "?act_id=4"));
        WebView view = page.findViewById(R.id.webView);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // Tapped links: one of the task's own site opens in the page, any other goes to the system.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        // The anchor hit-test result makes each load look like a tapped link; the client returns
        // true for every URL and loads the one on the task's site in the view itself.
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, backend.url("share/task/1")));
        assertEquals(backend.url("share/task/1"), shadowOf(view).getLastLoadedUrl());
        // A page elsewhere and a custom scheme both leave as ACTION_VIEW intents carrying the
        // link, and the view's last loaded URL stays the task-site one.
        for (String link : new String[]{"https://elsewhere.example/offer", "weixin://dl/business"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, link));
            Intent outside = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside == null ? null : outside.getAction());
            assertEquals(link, outside.getDataString());
        }
        assertEquals(backend.url("share/task/1"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aFileInputOfTheTaskPageOpensThePickerWithoutTheStoragePermission() {
        TaskWebActivity page = start(TaskWebActivity.class, new Intent().putExtra("url", backend.url("share/task/4") + "?act_id=4"));
        WebView view = page.findViewById(R.id.webView);
        // A one-slot array holds what the callback receives, since a lambda can only capture
        // effectively final variables.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> input = uris -> chosen[0] = uris;
        // onShowFileChooser is called with null params; the page first asks for a permission, and
        // one denial is passed back with the request's own code.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, input, null);
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();

        Intent picker = shadowOf(page).getNextStartedActivity();
        // Robolectric records permission requests as started intents as well, so these are skipped
        // to reach the chooser.
        while (picker != null && picker.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
            picker = shadowOf(page).getNextStartedActivity(); // the permission's dialog
        }
        assertEquals(Intent.ACTION_CHOOSER, picker == null ? null : picker.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The chooser is answered with RESULT_OK and one image URI, which must reach the callback
        // as a one-element array.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }

    @Test
    public void theTabListsTheCooperateTasks() {
        signIn("13900000907");
        MainActivity main = taskTab();
        RecyclerView rows = main.findViewById(R.id.rv_task);
        // Position 0 is the header, so the first task is read at position 1 once scrolling has
        // bound it.
        assertEquals(1 + 4, rows.getAdapter().getItemCount()); // the header and the tasks online
        rows.scrollToPosition(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("下载注册得奖励", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_task_cooperate_name)).getText().toString());
    }
}
